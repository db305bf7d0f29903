// Stand-in for the ksoap2 library (SOAP client): writes the request envelope and reads the reply body.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Ignored here; in ksoap2 it changes how the request is written.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** 第一个返回值; 返回的是 Fault 时抛出 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject o = (SoapObject) bodyIn;
			// Only the first property; ksoap2 returns a Vector of all when there are several.
			return o.getPropertyCount() == 0 ? null : o.getProperty(0);
		}
		return null;
	}

	/** 写出 SOAP 1.1 请求 (UTF-8) */
	public byte[] write() throws Exception {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body><n0:").append(body.getName()).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String n = body.getPropertyName(i);
			Object v = body.getProperty(i);
			if (v == null) {
				sb.append('<').append(n).append(" i:null=\"true\" />");
			} else {
				// Every value is written as a string of its toString(), nested SoapObjects too,
				// unlike ksoap2's typed and nested elements.
				sb.append('<').append(n).append(" i:type=\"d:string\">").append(escape(v.toString()))
						.append("</").append(n).append('>');
			}
		}
		sb.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	/** 读取回复: Body 的第一个元素成为 bodyIn (SoapObject 或 SoapFault) */
	public void parse(byte[] reply) throws XmlPullParserException {
		Element env;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder b = f.newDocumentBuilder();
			b.setErrorHandler(new org.xml.sax.helpers.DefaultHandler() {
				@Override
				public void fatalError(org.xml.sax.SAXParseException e) throws org.xml.sax.SAXException {
					throw e;
				}
			});
			env = b.parse(new ByteArrayInputStream(reply)).getDocumentElement();
		} catch (Exception e) {
			throw new XmlPullParserException("unreadable SOAP reply: " + e.getMessage());
		}
		Element body = child(env, "Body");
		if (!"Envelope".equals(env.getLocalName()) || body == null) {
			throw new XmlPullParserException("not a SOAP envelope: " + env.getNodeName());
		}
		Element first = firstElement(body);
		if (first == null) {
			bodyIn = null;
		} else if ("Fault".equals(first.getLocalName())) {
			Element code = child(first, "faultcode");
			Element text = child(first, "faultstring");
			bodyIn = new SoapFault(code == null ? null : code.getTextContent(),
					text == null ? null : text.getTextContent());
		} else {
			bodyIn = read(first);
		}
	}

	private static SoapObject read(Element e) {
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element c = (Element) n;
				// Leaf values become Strings, and i:null gives empty text, where ksoap2 yields
				// SoapPrimitive or null.
				o.addProperty(c.getLocalName(), firstElement(c) == null ? c.getTextContent() : read(c));
			}
		}
		return o;
	}

	private static Element firstElement(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(((Element) n).getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
