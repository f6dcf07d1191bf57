// Stand-in for ksoap2's SoapEnvelope: only what the app and HttpTransportSE use.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** The request to send (a SoapObject). */
	public Object bodyOut;
	/** What came back: the result text, an Exception for a SOAP Fault, or null before any reply. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
