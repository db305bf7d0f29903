/*
 * Blocking HTTP helpers built on open and read. open sets 15 s connect and read timeouts;
 * getRequest and postJson add their headers and any body; read then checks the status and returns
 * the body decoded as UTF-8. read always disconnects, whether it returns or throws.
 */
package com.solsanix.core.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求(须在工作线程调用). 走 HttpURLConnection, 因而遵从 JVM/系统的代理设置.
 * 非 2xx 应答抛出 IOException.
 */
public class RequestUtil {
	private static final int TIMEOUT = 15000;

	/** GET 请求; isJson 为 true 时要求服务器以 JSON 应答 */
	public static String getRequest(String url, boolean isJson) throws IOException {
		HttpURLConnection conn = open(url);
		if (isJson) {
			conn.setRequestProperty("Accept", "application/json");
		}
		return read(conn);
	}

	/** POST 一段 JSON, 返回应答正文 */
	public static String postJson(String url, String json) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		conn.setRequestProperty("Accept", "application/json");
		OutputStream os = conn.getOutputStream();
		try {
			// Encoded as UTF-8 to match the charset declared in Content-Type.
			os.write(json.getBytes("UTF-8"));
		} finally {
			os.close();
		}
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Example: a 404, or a 3xx that is not followed, throws with the code and the URL, and
			// the error body is never read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				// The whole body is buffered before decoding, so a multi-byte character split
				// across reads still decodes whole.
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
