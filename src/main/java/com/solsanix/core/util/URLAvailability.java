/*
 * Opens an HTTP connection and reports true only for a 200 reply. Any reply, even a non-200 one,
 * ends the loop at once, while a thrown exception leads to one retry. Null or empty input returns
 * false.
 */
package com.solsanix.core.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 *<p>文件描述:判断URL是否可用</p>
 */
public class URLAvailability {

	private static URL urlStr;

	/**
	 * Synchronized because each attempt stores its URL in the shared static urlStr.
	 */
	public synchronized static boolean isConnected(String url) {
		boolean success = false; // 指向该URL是否成功连接
		int counts = 0; // 尝试次数
		if (url == null || url.length() <= 0) {
			return false;
		}
		while (counts < 2) {
			try {
				urlStr = new URL(url);
				HttpURLConnection con = (HttpURLConnection) urlStr
						.openConnection();
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					success = true;
				}
				con.disconnect();
				break;
			} catch (UnknownHostException e) { // 最后还是没有连上则会出现错误，抛出unknown host 异常
				success = false; // 由循环再试一次
			} catch (Exception e) {
				success = false;
			} finally {
				counts++; // 连接尝试次数加一次
			}
		}
		return success;
	}
}
