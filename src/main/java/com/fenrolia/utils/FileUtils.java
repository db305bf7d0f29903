/*
 * Closes an input stream quietly: null is ignored and an IOException is only printed, never
 * rethrown.
 */
package com.fenrolia.utils;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/** 关闭输入流, null 时不处理 */
	public static void closeInputStream(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
