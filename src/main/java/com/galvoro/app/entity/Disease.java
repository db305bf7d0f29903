/*
 * Plain serializable holder of a disease's id, name and pinyin strings.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 疾病 (disease.db disease_items)
 */
public class Disease implements Serializable {
	public String id;
	public String name;
	public String pinyin;
}
