/*
 * Serializable holder of one possible disease: its id, name and desc strings.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 可能的疾病 (PosibleInfo.possible_diseases 的元素)
 */
public class DiseasePosible implements Serializable {
	public String id;
	public String name;
	public String desc;
}
