/*
 * Checks how hospital SOAP calls fail. WsApiUtil.loadSoapObject sends a business code with request
 * XML built by PropertyUtil.buildRequestXml, and PropertyUtil then turns the reply into LoginInfo
 * beans or a BaseBean. The StubServerRule field answers these calls afresh for each test. Its
 * fixed phone and password log in, and any other password gets a failing code. The last case
 * starts its own JDK HttpServer that returns HTML, to show the SOAP layer throws instead of
 * passing the text on.
 */
package com.galvoro.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.DocumentException;
import org.junit.Rule;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

import cn.com.miverel.app.StubServerRule;
import cn.com.miverel.app.entity.BaseBean;
import cn.com.miverel.app.util.PropertyUtil;

import com.galvoro.app.entity.LoginInfo;
import com.sun.net.httpserver.HttpServer;

/** Error paths of the hospital protocol: failing codes, SOAP faults and replies that are not XML. */
public class SoapProtocolTest {
	private static final String HIS = "http://www.hospital-one.example/dthealth/web/PublicServiceSoap?wsdl";

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Sends business code 20103 with the rule's phone and the given password. The test shows that
	 * this code's reply parses into LoginInfo.
	 */
	private static String login(String password) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		m.put("phoneNo", StubServerRule.PHONE);
		m.put("passWord", password);
		return WsApiUtil.loadSoapObject(HIS, "20103", PropertyUtil.buildRequestXml(m));
	}

	@Test
	public void failingCodeBecomesExceptionOrBeanWithServerMessage() throws Exception {
		String reply = login("wrong1");
		try {
			// A non-zero result code must make parseBeansToList throw, with the server's
			// description as the message.
			PropertyUtil.parseBeansToList(LoginInfo.class, reply);
			fail("a non-0 code must throw");
		} catch (Exception e) {
			assertEquals("密码错误!", e.getMessage());
		}
		// parseToBaseInfo reads the same failing reply without throwing, so the code "1" and its
		// description stay readable.
		BaseBean b = PropertyUtil.parseToBaseInfo(reply);
		assertEquals("1", b.getResultCode());
		assertEquals("密码错误!", b.getResultDesc());
		assertEquals("张三", PropertyUtil.parseBeansToList(LoginInfo.class, login(StubServerRule.PASSWORD)).get(0).patientName);
	}

	@Test
	public void soapFaultAndNonXmlReplies() throws Exception {
		try {
			// An unknown business code comes back as a SOAP fault, and the fault text becomes the
			// exception message.
			WsApiUtil.loadSoapObject(HIS, "99999", "<Request/>");
			fail("a fault must throw");
		} catch (Exception e) {
			assertEquals("未知的业务代码: 99999", e.getMessage());
		}
		try {
			PropertyUtil.parseBeansToList(LoginInfo.class, "服务器忙");
			fail("a reply that is not XML must throw");
		} catch (DocumentException expected) {
		}
		// Port 0 lets the system choose a free port, which is read back through getAddress for the
		// URL.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			byte[] b = "<html>busy".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		plain.start();
		try {
			WsApiUtil.loadSoapObject("http://127.0.0.1:" + plain.getAddress().getPort() + "/x", "20103", "<Request/>");
			fail("a reply that is not SOAP must throw");
		} catch (XmlPullParserException expected) {
		} finally {
			// stop(0) frees the port at once, even when an assertion above has failed.
			plain.stop(0);
		}
	}
}
