// Stand-in for the ksoap2 library (SOAP client): SOAP 1.1 over an HTTP POST with java.net.HttpURLConnection,
// so the JVM's http.proxyHost/http.proxyPort apply.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	private HttpURLConnection connection;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** 发送请求并把回复放进 envelope.bodyIn */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		byte[] request;
		try {
			request = envelope.write();
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// A null soapAction is sent as the quoted word null; ksoap2 sends an empty quoted action
		// instead.
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream os = connection.getOutputStream();
		os.write(request);
		os.close();
		int status = connection.getResponseCode();
		InputStream is = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] reply = is == null ? new byte[0] : readAll(is);
		if (status >= 400) {
			// 500 带 SOAP Fault 时按 Fault 读出, 否则报 HTTP 错误
			try {
				envelope.parse(reply);
			} catch (XmlPullParserException e) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			if (!(envelope.bodyIn instanceof SoapFault)) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			return;
		}
		envelope.parse(reply);
	}

	public ServiceConnection getServiceConnection() {
		// Wraps the last call's connection, or null before any call, whereas ksoap2 opens a new
		// connection to the URL here.
		return new ServiceConnection(connection);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toByteArray();
	}
}
