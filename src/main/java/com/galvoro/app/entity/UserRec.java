/*
 * Result wrapper with public fields: a success flag, a message and a User payload.
 */
package com.galvoro.app.entity;

public class UserRec {
	public boolean success ;
	
	public String msg ;
	
	public User data ;
}
