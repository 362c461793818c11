// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request and reads the reply's result.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public boolean dotNet;
	private SoapObject request;
	private SoapPrimitive response;

	/**
	 * The version is ignored, so this always writes SOAP 1.1, unlike ksoap2, which also supports
	 * 1.0 and 1.2.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		this.request = request;
	}

	public Object getResponse() {
		return response;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><")
				.append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		for (PropertyInfo p : request.properties)
			sb.append('<').append(p.name).append(dotNet ? "" : " xmlns=\"\"").append('>')
					.append(escape(p.value == null ? "" : p.value.toString())).append("</").append(p.name).append('>');
		return sb.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element body = (Element) f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		Element result = firstChild(body);
		// ksoap2 throws SoapFault, an IOException subclass carrying the fault fields. This throws
		// a plain IOException.
		if (ENV.equals(result.getNamespaceURI()) && "Fault".equals(result.getLocalName()))
			throw new IOException("SOAP Fault: " + result.getTextContent().trim());
		Element value = firstChild(result);
		// Always a SoapPrimitive of all the text in the first result element, even a complex one,
		// where ksoap2 builds a SoapObject.
		response = value == null ? null : new SoapPrimitive(value.getTextContent());
	}

	private static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
