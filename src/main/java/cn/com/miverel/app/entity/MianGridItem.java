/*
 * Holds one grid cell's image id, name id and target Class, with an optional typeCode.
 */
package cn.com.miverel.app.entity;

public class MianGridItem {
	public int imgId;
	public int nameId;
	public Class classz;
	/**区别更多按钮 有用**/
	public String typeCode;
	
	/**
	 * Leaves typeCode null; the four-argument form below sets it.
	 */
	public MianGridItem(int imgId, int nameId, Class clasz) {
		super();
		this.imgId = imgId;
		this.nameId = nameId;
		this.classz = clasz;
	}
	public MianGridItem(int imgId, int nameId, Class clasz,String typeCode) {
		super();
		this.imgId = imgId;
		this.nameId = nameId;
		this.classz = clasz;
		this.typeCode = typeCode;
	}
	
}
