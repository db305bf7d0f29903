/*
 * Response carrying success and msg plus a list of messages.
 */
package com.galvoro.app.entity;

import java.util.List;

public class Messages4Json extends BaseBeanMy {
	public List<Message> data;

}
