/*
 * Treats a string as blank when it is null or holds only whitespace.
 */
package com.galvoro.app.util;

public class Validator {

	/**
	 * 验证字符串是否为空
	 */
	public static boolean isBlank(String str){
		if(str == null || str.trim().equals("")){
			return true;
		}
		return false;
	}
	
	
	public static void main(String[] args) {
		
	}

}
