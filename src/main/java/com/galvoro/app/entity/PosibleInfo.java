/*
 * Analysis result: other symptom ids as integers, possible diseases, and similar problem texts.
 */
package com.galvoro.app.entity;

import java.io.Serializable;
import java.util.List;

public class PosibleInfo implements Serializable{

	public List<Integer> other_symptoms;
	public List<DiseasePosible> possible_diseases;
	public List<String> similar_problems;

	
}
