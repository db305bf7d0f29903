/*
 * Serializable reply record with the same fields as Message, except that id is a string and
 * replyDate is public and raw.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class Reply implements Serializable{

	private static final long serialVersionUID = 1L;
	public String state;
	public String id;
	public String replyDate;
	public String name;
	public String orderNo;
	public String userId;
	public String replyContent;
	public String replyFrom;
	 
	
}
