/*
 * Sends a SOAP 1.1 fund transfer request to the AndriodServices.asmx service under
 * Constants.DOMAIN_URL and returns the service's reply as text. The caller supplies the
 * credentials, the user's mobile number, a VPIN, a beneficiary id and an amount, each added as a
 * string property. The caller also passes the web method name, which both names the request
 * element and completes the SOAPAction.
 */
package com.raldevia;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FundTransfer {
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String usermobileno, String VPIN, String beneID1,
			String transamount, String webMethName) {
		// Properties are sent in this order with their names exactly as written, including the
		// lowercase usermobileno and the mixed-case beneID1.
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
		PropertyInfo Usermobprop = new PropertyInfo();
		Usermobprop.setName("usermobileno");
		Usermobprop.setValue(usermobileno);
		Usermobprop.setType(String.class);
		request.addProperty(Usermobprop);
		PropertyInfo VPINProp = new PropertyInfo();
		VPINProp.setName("VPIN");
		VPINProp.setValue(VPIN);
		VPINProp.setType(String.class);
		request.addProperty(VPINProp);
		PropertyInfo beneprop = new PropertyInfo();
		beneprop.setName("beneID1");
		beneprop.setValue(beneID1);
		beneprop.setType(String.class);
		request.addProperty(beneprop);
		PropertyInfo transamountprop = new PropertyInfo();
		transamountprop.setName("transamount");
		// The amount travels as a string, so no numeric check happens in this method.
		transamountprop.setValue(transamount);
		transamountprop.setType(String.class);
		request.addProperty(transamountprop);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 qualify each parameter with the namespace, as an ASP.NET .asmx
		// service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
		try {
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt = response.toString();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			resTxt = Constants.SERVER_PROBLEM;
		} catch (Exception e) {
			e.printStackTrace();
			resTxt = "Error occured";

		}
		return resTxt;
	}

}
