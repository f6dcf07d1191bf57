// Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HttpURLConnection
// (so http.proxyHost/http.proxyPort apply) and reads the result back with kxml2.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public class HttpTransportSE {

	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	private String url;
	private int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		envelope.bodyIn = null;
		byte[] request = writeEnvelope(envelope).getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		String action = soapAction == null ? "" : soapAction;
		connection.setRequestProperty("SOAPAction", action.startsWith("\"") ? action : "\"" + action + "\"");
		if (headers != null) {
			for (HeaderProperty header : headers) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();

		int code = connection.getResponseCode();
		InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + code + " with no body from " + url);
		}
		byte[] reply = readAll(in);
		connection.disconnect();
		try {
			readEnvelope(new ByteArrayInputStream(reply), envelope);
		} catch (Exception e) {
			throw new IOException("HTTP " + code + ", not a SOAP reply: " + e.getMessage(), e);
		}
	}

	private String writeEnvelope(SoapEnvelope envelope) {
		SoapObject request = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		String prefix = dotNet ? "n0:" : "";
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:v=\"").append(SoapEnvelope.ENV).append("\" xmlns:i=\"").append(XSI).append("\">");
		xml.append("<v:Header />");
		xml.append("<v:Body>");
		xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo property : request.properties) {
			if (property.value == null) {
				xml.append("<").append(prefix).append(property.name).append(" i:nil=\"true\" />");
			} else {
				xml.append("<").append(prefix).append(property.name).append(">");
				xml.append(escape(property.value.toString()));
				xml.append("</").append(prefix).append(property.name).append(">");
			}
		}
		xml.append("</n0:").append(request.name).append(">");
		xml.append("</v:Body>");
		xml.append("</v:Envelope>");
		return xml.toString();
	}

	/** Finds Body, then its first element: a Fault, or the response whose first child holds the result. */
	private void readEnvelope(InputStream in, SoapEnvelope envelope) throws Exception {
		XmlPullParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("no SOAP Body");
			}
		}
		if (parser.nextTag() != XmlPullParser.START_TAG) {
			throw new IOException("empty SOAP Body");
		}
		if ("Fault".equals(parser.getName())) {
			String faultCode = "", faultString = "";
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = readText(parser);
				if ("faultcode".equals(name)) faultCode = text;
				if ("faultstring".equals(name)) faultString = text;
			}
			envelope.bodyIn = new Exception("SOAP Fault " + faultCode + ": " + faultString);
			return;
		}
		// the method's response element: its first child element is the result
		int event = parser.next();
		while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG) {
			event = parser.next();
		}
		envelope.bodyIn = event == XmlPullParser.START_TAG ? readText(parser) : "";
	}

	/** The text inside the current element (nested elements' text included); ends on its end tag. */
	private String readText(XmlPullParser parser) throws Exception {
		StringBuilder text = new StringBuilder();
		int depth = parser.getDepth();
		int event = parser.next();
		while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
			event = parser.next();
		}
		return text.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\r': out.append("&#13;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
