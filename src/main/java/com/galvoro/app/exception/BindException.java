/*
 * Checked exception holding just a message; throwing methods must declare it.
 */
package com.galvoro.app.exception;

public class BindException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public BindException(String msg) {
		super(msg);
	}
}
