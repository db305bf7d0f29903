/*
 * Response carrying success and msg plus a list of provinces.
 */
package com.galvoro.app.entity;

import java.util.List;

public class Province4Json extends BaseBeanMy{
	public List<Province> data;
 
}
