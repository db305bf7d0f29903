/*
 * Province record that also inherits the success and msg fields from BaseBeanMy.
 */
package com.galvoro.app.entity;

public class Province extends BaseBeanMy{
	
	public String id;
	public String provinceDesc;
	public String disabled;
	public String remark;
	public String priority;
}
