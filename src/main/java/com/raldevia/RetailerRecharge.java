/*
 * Sends a balance transfer to a retailer. The acting account's login, the target retailer id,
 * amount, percent, transaction id and payment mode go as string properties of one SOAP 1.1 request
 * to the named web method. The reply comes back as plain text, and every failure on the way is
 * folded into the fixed "Error occured" string, so callers get a string back rather than an
 * exception. The request blocks until the service replies.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a balance credit to a retailer or distributor through the named SOAP method.
 */
public class RetailerRecharge {
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	/**
	 * amount and percent are sent as text exactly as given, so any decimal format must already
	 * suit the service.
	 */
	public static String invokeTestLogin(String name, String Password,
			String retailerid, String amount, String percent,
			String transid, String paymode, String webMethName) {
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
		PropertyInfo retaileridProp = new PropertyInfo();
		retaileridProp.setName("retailerid");
		retaileridProp.setValue(retailerid);
		retaileridProp.setType(String.class);
		request.addProperty(retaileridProp);
		PropertyInfo amountProp = new PropertyInfo();
		amountProp.setName("amount");
		amountProp.setValue(amount);
		amountProp.setType(String.class);
		request.addProperty(amountProp);
		PropertyInfo percentProp = new PropertyInfo();
		percentProp.setName("percent");
		percentProp.setValue(percent);
		percentProp.setType(String.class);
		request.addProperty(percentProp);
		PropertyInfo transidProp = new PropertyInfo();
		transidProp.setName("transid");
		transidProp.setValue(transid);
		transidProp.setType(String.class);
		request.addProperty(transidProp);
		PropertyInfo paymodeProp = new PropertyInfo();
		paymodeProp.setName("paymode");
		paymodeProp.setValue(paymode);
		paymodeProp.setType(String.class);
		request.addProperty(paymodeProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			// Each call opens a new HttpTransportSE, so no connection state carries over between
			// transfers.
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
