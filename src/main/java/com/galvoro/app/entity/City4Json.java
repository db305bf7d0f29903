/*
 * Response carrying success and msg plus a list of cities.
 */
package com.galvoro.app.entity;

import java.util.List;

public class City4Json extends BaseBeanMy {
	public List<City> data;

}
