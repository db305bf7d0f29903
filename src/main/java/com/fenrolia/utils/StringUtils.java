/*
 * Treats only null and the zero-length string as empty, so whitespace still counts as content.
 */
package com.fenrolia.utils;

public class StringUtils {
	
	public static boolean isNullOrEmpty(String str) {
		return str == null || "".equals(str);
	}

}
