/*
 * Forwards error and info messages to android.util.Log while the IS_DEBUG constant is true. The
 * two-argument e and i pass the message through checkMsg, which turns null into an empty string.
 * The throwable overload of e also routes its throwable through checkThrowable.
 */
package com.fenrolia.utils;

import android.util.Log;

public class LogUtils {
	private static final boolean IS_DEBUG = true;

	public static void d(String tag, String msg) {
	}

	public static void e(String tag, String msg) {
		if (IS_DEBUG)
			Log.e(tag, checkMsg(msg));
	}

	public static void i(String tag, String msg) {
		if (IS_DEBUG)
			Log.i(tag, checkMsg(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (IS_DEBUG)
			Log.e(tag, checkMsg(msg), checkThrowable(tr));
	}

	public static void d(String tag, String msg, Throwable tr) {
	}

	public static void i(String tag, String msg, Throwable tr) {
	}

	/**
	 * 检查msg消息
	 * 
	 * @param msg
	 * @return
	 */
	public static String checkMsg(String msg) {
		return StringUtils.isNullOrEmpty(msg) ? "" : msg;
	}

	/**
	 * thwable 检查
	 * 
	 * @param e
	 * @return
	 */
	public static Throwable checkThrowable(Throwable e) {
		// Log.e gets a non-null throwable here: a null becomes a fresh Throwable with an empty
		// message, and its stack trace then points at this call.
		return e == null ? new Throwable("") : e;
	}
}
