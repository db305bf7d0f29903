/*
 * Symptom with two identifiers, id and sid, plus a name.
 */
package com.galvoro.app.entity;

import java.io.Serializable;

/**
 * 
 * 类Symptom.java的实现：症状
 * 
 */
public class Symptom implements Serializable { 

	public String id;
	public String sid;
    public String name;
	
}
