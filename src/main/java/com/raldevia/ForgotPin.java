/*
 * Sends a SOAP 1.1 request to the AndriodServices.asmx service under Constants.DOMAIN_URL, passing
 * a username, password and user mobile number to the web method named by the caller, and returns
 * the reply as text. The request, envelope and transport are built fresh on each call, so nothing
 * carries over between calls.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgotPin {

	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String UserMobileNumber, String webMethName) {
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
		PropertyInfo usermobprop = new PropertyInfo();
		usermobprop.setName("usermobileno");
		usermobprop.setValue(UserMobileNumber);
		usermobprop.setType(String.class);
		request.addProperty(usermobprop);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 qualify the parameters with the namespace, as an ASP.NET .asmx
		// service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			// The SOAPAction header is the namespace followed by the method name. The call blocks,
			// so it must not run on the Android UI thread.
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a network error or a reply that is not a single primitive
			// value, yields the fixed text "Error occured" instead of an exception, so callers
			// always receive a string.
			resTxt = "Error occured";

		}
		return resTxt;
	}

}
