/*
 * Posts the account login plus a sender's mobile number and PIN as one SOAP request to the web
 * method the caller names, and returns the reply as text. Properties go out in the order they are
 * added: Username, Password, usermobileno, pin. Their names must match what the service expects.
 * Like the other helpers here, it waits for the reply, so it belongs on a worker thread.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a money transfer sender's mobile number and PIN to the named SOAP method.
 */
public class MoneyTranferLogin {
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String usermobileno, String pin, String webMethName) {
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
		PropertyInfo usermobilenoProp = new PropertyInfo();
		usermobilenoProp.setName("usermobileno");
		usermobilenoProp.setValue(usermobileno);
		usermobilenoProp.setType(String.class);
		request.addProperty(usermobilenoProp);
		PropertyInfo pinProp = new PropertyInfo();
		// The PIN goes under the property name "pin", while MoneySenderRegistation sends its value
		// as "pincode".
		pinProp.setName("pin");
		pinProp.setValue(pin);
		pinProp.setType(String.class);
		request.addProperty(pinProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		// Any failure, from the connection through parsing to the cast below, leaves the fixed
		// text "Error occured" as the result instead of throwing.
		try {
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resTxt = "Error occured";
		}
		return resTxt;
	}
}
