// Stand-in for ksoap2's HttpTransportSE: POSTs a SOAP 1.1 request over HTTP and hands the reply to the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] body = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(20000);
			c.setReadTimeout(60000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			if (c.getResponseCode() >= 400)
				throw new IOException("HTTP " + c.getResponseCode() + " from " + url);
			try (InputStream in = c.getInputStream()) {
				envelope.parse(in);
			}
		} finally {
			c.disconnect();
		}
	}
}
