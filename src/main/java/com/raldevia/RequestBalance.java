/*
 * Packs the account login and the details of a bank deposit (amount, bank name, account number,
 * transaction id and city) into one SOAP 1.1 request for the web method the caller names, and
 * returns the service's reply as a string. The endpoint is fixed to AndriodServices.asmx under the
 * shared domain. A fresh transport is made on every call, so nothing is kept between calls. The
 * call waits for the server, so callers must run it on a background thread.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a balance request for a deposit made to a bank account to the named SOAP method.
 */
public class RequestBalance {
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String amount, String bankname, String accno,
			String transactionid, String city, String webMethName) {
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
		PropertyInfo amountProp = new PropertyInfo();
		amountProp.setName("amount");
		// The amount goes over as the caller's text, unchanged; no number checking or formatting
		// is done here.
		amountProp.setValue(amount);
		amountProp.setType(String.class);
		request.addProperty(amountProp);
		PropertyInfo banknameProp = new PropertyInfo();
		banknameProp.setName("bankname");
		banknameProp.setValue(bankname);
		banknameProp.setType(String.class);
		request.addProperty(banknameProp);
		PropertyInfo accnoProp = new PropertyInfo();
		accnoProp.setName("accno");
		accnoProp.setValue(accno);
		accnoProp.setType(String.class);
		request.addProperty(accnoProp);
		PropertyInfo transactionidProp = new PropertyInfo();
		transactionidProp.setName("transactionid");
		transactionidProp.setValue(transactionid);
		transactionidProp.setType(String.class);
		request.addProperty(transactionidProp);
		PropertyInfo cityProp = new PropertyInfo();
		cityProp.setName("city");
		cityProp.setValue(city);
		cityProp.setType(String.class);
		request.addProperty(cityProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			// Expects a plain-valued reply. A structured one fails the cast and, like a timeout or
			// a SOAP fault, becomes "Error occured".
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			resTxt = "Error occured";
		}
		return resTxt;
	}
}
