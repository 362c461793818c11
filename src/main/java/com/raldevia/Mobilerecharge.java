/*
 * Builds one SOAP 1.1 request carrying the caller's credentials and eight transaction fields. It
 * posts the request to the AndriodServices.asmx endpoint under Constants.DOMAIN_URL, using an
 * action formed from that base and the method name, and returns the reply as plain text. The call
 * blocks the calling thread until the server answers or fails. Every failure, from network errors
 * to an unexpected reply shape, comes back as the same fixed string rather than an exception.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a recharge or bill payment for a mobile number to the named SOAP method.
 */
public class Mobilerecharge {
	/**
	 * These static fields are computed once, when the class is initialised, from
	 * Constants.DOMAIN_URL. NAMESPACE and SOAP_ACTION hold the same base.
	 */
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	/**
	 * Properties are added in the order Username, Password, usermobileno, amount, operatorname,
	 * utilityID, KioskID, servicetype, areacode, accountno. Every one is typed as String, so
	 * amount goes out exactly as passed: "100" is sent as the text "100", with no formatting or
	 * checks here.
	 */
	public static String invokeTestLogin(String name, String Password,
			String usermobileno, String amount, String operatorname,
			String utilityID, String KioskID, String servicetype,
			String areacode, String accountno, String webMethName) {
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
		PropertyInfo amountProp = new PropertyInfo();
		amountProp.setName("amount");
		amountProp.setValue(amount);
		amountProp.setType(String.class);
		request.addProperty(amountProp);
		PropertyInfo operatornameProp = new PropertyInfo();
		operatornameProp.setName("operatorname");
		operatornameProp.setValue(operatorname);
		operatornameProp.setType(String.class);
		request.addProperty(operatornameProp);
		PropertyInfo utilityidProp = new PropertyInfo();
		utilityidProp.setName("utilityID");
		utilityidProp.setValue(utilityID);
		utilityidProp.setType(String.class);
		request.addProperty(utilityidProp);
		PropertyInfo kioskidProp = new PropertyInfo();
		kioskidProp.setName("KioskID");
		kioskidProp.setValue(KioskID);
		kioskidProp.setType(String.class);
		request.addProperty(kioskidProp);
		PropertyInfo servicetypeProp = new PropertyInfo();
		servicetypeProp.setName("servicetype");
		servicetypeProp.setValue(servicetype);
		servicetypeProp.setType(String.class);
		request.addProperty(servicetypeProp);
		PropertyInfo areacodeProp = new PropertyInfo();
		areacodeProp.setName("areacode");
		areacodeProp.setValue(areacode);
		areacodeProp.setType(String.class);
		request.addProperty(areacodeProp);
		PropertyInfo accountnoProp = new PropertyInfo();
		accountnoProp.setName("accountno");
		accountnoProp.setValue(accountno);
		accountnoProp.setType(String.class);
		request.addProperty(accountnoProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// With dotNet set, ksoap2 serialises the body in the form a .NET ASMX service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			// A webMethName of "X" is sent with the action Constants.DOMAIN_URL + "X" and a
			// request element named "X" in that namespace.
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			// The cast assumes a simple-value reply. A complex reply throws ClassCastException and
			// is handled like a network error or SOAP fault.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get this fixed text instead of an exception and must recognise it before
			// treating the result as server data.
			resTxt = "Error occured";
		}
		return resTxt;
	}
}
