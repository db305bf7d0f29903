/*
 * Serializable holder of a drug's id, name and pinyin strings.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 药品 (drug.db drug_items)
 */
public class Drug implements Serializable {
	public String id;
	public String name;
	public String pinyin;
}
