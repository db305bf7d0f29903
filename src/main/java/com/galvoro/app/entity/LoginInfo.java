/*
 * Serializable patient account record held as seven public strings; every field except patientName
 * also has a getter, so that one is read directly.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 登陆信息: 20103 登陆返回的患者账户, 登陆后保存在 MyApplication 中
 */
public class LoginInfo implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String phoneNo;
	public String patientCard;
	public String patientId;
	public String patientName;
	public String patType;
	public String passWord;
	public String idNo;

	public String getPhoneNo() {
		return phoneNo;
	}

	public String getPatientCard() {
		return patientCard;
	}

	public String getPatientId() {
		return patientId;
	}

	public String getPatType() {
		return patType;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getIdNo() {
		return idNo;
	}
}
