/*
 * Base response holding a success flag and a message. The no-arg form leaves success false and msg
 * null.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class BaseBeanMy implements Serializable {

	public boolean success;
	public String msg;
	public BaseBeanMy() {
		super();
	}

	public BaseBeanMy(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}
}
