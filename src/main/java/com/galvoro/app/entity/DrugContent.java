/*
 * Serializable holder of one drug's detail texts as five public strings; nothing defaults them, so
 * unset ones stay null.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 药品详情 (science/drugdetail)
 */
public class DrugContent implements Serializable {
	public String chinese_name;  //药品名称
	public String pharmacology;  //药理作用
	public String effects;       //功效
	public String chemicals;     //成分
	public String interaction;   //相互作用
}
