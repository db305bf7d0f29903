/*
 * Checked exception that only passes its message to Exception; it must be declared where thrown.
 */
package com.galvoro.app.exception;

public class RegException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RegException(String msg) {
		super(msg);
	}
}
