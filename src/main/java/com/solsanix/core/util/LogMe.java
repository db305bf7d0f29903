/*
 * Debug logging through android.util.Log; String.valueOf prints a null message as "null" instead
 * of failing.
 */
package com.solsanix.core.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogMe {
	private static final String TAG = "LogMe";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
