// Stand-in for ksoap2's SoapSerializationEnvelope: holds the request and the text of the result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** When true the parameter elements are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the result; throws on a SOAP Fault or when no reply was received. */
	public Object getResponse() throws Exception {
		if (bodyIn instanceof Exception) {
			throw (Exception) bodyIn;
		}
		if (bodyIn == null) {
			throw new Exception("No response received");
		}
		return bodyIn;
	}
}
