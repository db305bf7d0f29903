/*
 * Parameter set of ids, name, phone, gender and birth date, with item detail ids held in one
 * string.
 */
package com.galvoro.app.entity;

public class TestParams {
	public String id;
	public String name;
	public String telephone;
	public String diseaseId;
	public String genderCode;
	public String birthDate;
	public String itemDetailIds;

}
