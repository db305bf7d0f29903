// Stand-in for the ksoap2 library (SOAP client): only the members the app calls.
package org.ksoap2;

/**
 * SOAP 1.1 envelope: what goes out (bodyOut) and what came back (bodyIn).
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyOut;
	public Object bodyIn;
	public int version;

	/**
	 * Version is only stored; output always uses SOAP 1.1 namespaces.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
