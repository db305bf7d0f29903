/*
 * Body part with an id, a name and its related ids.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

public class BodyPart implements Serializable {
	public String id;	
	public String name;
	public String nearby;//相关的id集合
}
