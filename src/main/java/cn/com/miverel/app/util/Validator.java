/*
 * Holds a static check that treats null, empty and whitespace-only strings as blank.
 */
package cn.com.miverel.app.util;

public class Validator {
	public static boolean isBlank(String str) {
		return str == null || str.trim().equals("");
	}
	public static void main(String[] args) {
		
	}
}
