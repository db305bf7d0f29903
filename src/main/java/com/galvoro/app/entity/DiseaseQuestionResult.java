/*
 * Answer holder with success and msg as public strings; success is text, so callers compare it
 * rather than test a boolean.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * DiseaseService 的应答, success 为字符串 ("true"/"false")
 */
public class DiseaseQuestionResult implements Serializable {
	public String success;
	public String msg;

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
