/*
 * Serializable key/value pair. data must itself be Serializable so that the whole pair can be
 * serialized.
 */
package com.galvoro.app.base;

import java.io.Serializable;

public class ParamsKV implements Serializable{

	private static final long serialVersionUID = 1L;

	public String key;
	public Serializable data;
	
	
	
	public ParamsKV() {
		super();
	}

	public ParamsKV(String key, Serializable data) {
		super();
		this.key = key;
		this.data = data;
	}
	

}
