/*
 * Grid entry pairing the imgId and nameId ints with a target class. typeCode stays null when the
 * three-argument constructor is used.
 */
package com.galvoro.app.entity;

public class MianGridItem {

	public int imgId;
	public int nameId;
	public String typeCode;
	public Class classz;
	public MianGridItem(int imgId,int nameId,Class clasz) {
		this.imgId=imgId;
		this.nameId=nameId;
		this.classz=clasz;
	}
	public MianGridItem(int imgId,int nameId,Class clasz,String typeCode) {
		this.imgId=imgId;
		this.nameId=nameId;
		this.classz=clasz;
		this.typeCode=typeCode;
	}
}
