/*
 * Response whose data is a single Message, so its getDate formatting applies.
 */
package com.galvoro.app.entity;

public class Reply4Json extends BaseBeanMy {
	public Message data;
	
}
