/*
 * Answer type that takes its fields from BaseBeanMy and adds only a setter for msg.
 */
package com.galvoro.app.entity;

/**
 * DiseaseService 的应答 (success, msg)
 */
public class DiseaseSendResult extends BaseBeanMy {

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
