/*
 * Response carrying success and msg plus a list of AskWay options.
 */
package com.galvoro.app.entity;

import java.util.List;

public class AskWay4Json extends BaseBeanMy {

	private static final long serialVersionUID = 1L;
	
	public List<AskWay> data;
}
