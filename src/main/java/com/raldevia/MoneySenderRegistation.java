/*
 * Builds one SOAP 1.1 request with the caller's account login plus a new sender's first and last
 * name, mobile number and pincode, posts it to the shared service endpoint and returns the reply
 * as text. The caller picks the web method, and that one name is used both for the request element
 * and in the SOAPAction header. The call blocks on the network, so it must run off the main
 * thread.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a new money transfer sender's details to the named SOAP method.
 */
public class MoneySenderRegistation {
	/**
	 * Namespace and SOAPAction prefix share one base, so the action sent is that base followed
	 * directly by the method name, with nothing added between them.
	 */
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String firstname, String lastname, String usermobileno,
			String pincode, String webMethName) {
		SoapObject request = new SoapObject(NAMESPACE, webMethName);
		PropertyInfo unameProp = new PropertyInfo();
		unameProp.setName("Username");
		unameProp.setValue(name);
		unameProp.setType(String.class);
		request.addProperty(unameProp);
		PropertyInfo passwrdProp = new PropertyInfo();
		passwrdProp.setName("Password");
		passwrdProp.setValue(Password);
		passwrdProp.setType(String.class);
		request.addProperty(passwrdProp);
		PropertyInfo firstnameProp = new PropertyInfo();
		firstnameProp.setName("firstname");
		firstnameProp.setValue(firstname);
		firstnameProp.setType(String.class);
		request.addProperty(firstnameProp);
		PropertyInfo lastnameProp = new PropertyInfo();
		lastnameProp.setName("lastname");
		lastnameProp.setValue(lastname);
		lastnameProp.setType(String.class);
		request.addProperty(lastnameProp);
		PropertyInfo usermobilenoProp = new PropertyInfo();
		usermobilenoProp.setName("usermobileno");
		usermobilenoProp.setValue(usermobileno);
		usermobilenoProp.setType(String.class);
		request.addProperty(usermobilenoProp);
		PropertyInfo pincodeProp = new PropertyInfo();
		pincodeProp.setName("pincode");
		pincodeProp.setValue(pincode);
		pincodeProp.setType(String.class);
		request.addProperty(pincodeProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			// Only a simple-valued reply is accepted. A structured reply fails this cast and, like
			// any network error or SOAP fault, becomes the fixed text "Error occured", which
			// callers cannot tell apart from a server reply with the same words.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resTxt = "Error occured";
		}
		return resTxt;
	}
}
