/*
 * Builds one SOAP 1.1 request from the caller's credentials and seven beneficiary fields, posts it
 * to the AndriodServices.asmx endpoint under Constants.DOMAIN_URL, and returns the server's reply
 * as plain text. The single static method blocks the calling thread until the server answers or
 * the call fails. Every failure comes back as one fixed string rather than an exception, so
 * callers must check for that text before parsing.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a new beneficiary of a sender's mobile number to the named SOAP method.
 */
public class AddBeneficiary {
	/**
	 * Namespace and SOAP action prefix are the same base URL, and all three are read from
	 * Constants.DOMAIN_URL once, when the class is initialised.
	 */
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	/**
	 * Each argument becomes one String property, added in the order Username, Password,
	 * usermobileno, beneficiaryname, ifsccode, accountnumber, benemobileno, codetype, flag.
	 * webMethName names both the request element and the suffix of the SOAP action.
	 */
	public static String invokeTestLogin(String name, String Password,
			String usermobileno, String beneficiaryname,
			String ifsccode, String accountnumber,
			String benemobileno, String codetype, String flag,
			String webMethName) {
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
		PropertyInfo beneficiarynameProp = new PropertyInfo();
		beneficiarynameProp.setName("beneficiaryname");
		beneficiarynameProp.setValue(beneficiaryname);
		beneficiarynameProp.setType(String.class);
		request.addProperty(beneficiarynameProp);
		PropertyInfo ifsccodeProp = new PropertyInfo();
		ifsccodeProp.setName("ifsccode");
		ifsccodeProp.setValue(ifsccode);
		ifsccodeProp.setType(String.class);
		request.addProperty(ifsccodeProp);
		PropertyInfo accountnumberProp = new PropertyInfo();
		accountnumberProp.setName("accountnumber");
		accountnumberProp.setValue(accountnumber);
		accountnumberProp.setType(String.class);
		request.addProperty(accountnumberProp);
		PropertyInfo benemobilenoProp = new PropertyInfo();
		benemobilenoProp.setName("benemobileno");
		benemobilenoProp.setValue(benemobileno);
		benemobilenoProp.setType(String.class);
		request.addProperty(benemobilenoProp);
		PropertyInfo codetypeProp = new PropertyInfo();
		codetypeProp.setName("codetype");
		codetypeProp.setValue(codetype);
		codetypeProp.setType(String.class);
		request.addProperty(codetypeProp);
		PropertyInfo flagProp = new PropertyInfo();
		flagProp.setName("flag");
		flagProp.setValue(flag);
		flagProp.setType(String.class);
		request.addProperty(flagProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// With dotNet set, ksoap2 serialises the body in the form a .NET ASMX service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			// The action is the base URL with the method name appended; a webMethName of "X" is
			// sent as Constants.DOMAIN_URL + "X".
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			// The cast assumes a simple-value reply. A complex reply throws ClassCastException,
			// which the catch below handles like any transport error or SOAP fault.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get this fixed text instead of an exception and must tell it apart from a
			// real reply.
			resTxt = "Error occured";
		}
		return resTxt;
	}
}
