/*
 * Builds a SOAP 1.1 request for a named web method, carrying six string parameters (credentials,
 * an id, an amount, a date and a comment), and posts it over HTTP to the service endpoint under
 * Constants.DOMAIN_URL. The reply comes back as plain text. The single static method keeps no
 * state between calls. Transport and parsing failures become fixed return strings instead of
 * exceptions, so callers must tell them apart from real replies by their content.
 */
package com.raldevia;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddCashCollection {

	private static String NAMESPACE = Constants.DOMAIN_URL;

	/**
	 * Endpoint is the asmx service under the domain; the namespace and the SOAP action prefix
	 * share that same domain string.
	 */
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";

	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	/**
	 * The web method name is passed in, so any operation taking these six fields can reuse this
	 * builder; the property names set below must match the service's parameter names exactly.
	 */
	public static String invokeTestLogin(String name, String Password,
			String distrechid,String Collectedamount,String nextcollectiondate,String comment,String webMethName) {

		String resTxt = null;

		SoapObject request = new SoapObject(NAMESPACE, webMethName);

		PropertyInfo propertyNameUser = new PropertyInfo();

		propertyNameUser.setName("Username");
		propertyNameUser.setValue(name);
		propertyNameUser.setType(String.class);

		request.addProperty(propertyNameUser);

		PropertyInfo propertyNamePW = new PropertyInfo();

		propertyNamePW.setName("Password");
		propertyNamePW.setValue(Password);
		propertyNamePW.setType(String.class);

		request.addProperty(propertyNamePW);
		
		PropertyInfo propertyNamedistrechid = new PropertyInfo();

		propertyNamedistrechid.setName("distrechid");
		propertyNamedistrechid.setValue(distrechid);
		propertyNamedistrechid.setType(String.class);

		request.addProperty(propertyNamedistrechid);
		
		PropertyInfo propertyCollectedamount = new PropertyInfo();

		propertyCollectedamount.setName("Collectedamount");
		propertyCollectedamount.setValue(Collectedamount);
		propertyCollectedamount.setType(String.class);

		request.addProperty(propertyCollectedamount);
		
		PropertyInfo propertyNextcollectiondate = new PropertyInfo();

		propertyNextcollectiondate.setName("nextcollectiondate");
		propertyNextcollectiondate.setValue(nextcollectiondate);
		propertyNextcollectiondate.setType(String.class);

		request.addProperty(propertyNextcollectiondate);
		
		PropertyInfo propertyComment = new PropertyInfo();

		propertyComment.setName("comment");
		propertyComment.setValue(comment);
		propertyComment.setType(String.class);

		request.addProperty(propertyComment);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// Serializes in the form .NET services expect, with namespace-qualified parameter
		// elements.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		try {

			// this is the actual part that will call the webservice
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);

			// Assumes a primitive reply; a complex or null reply throws and falls into the generic
			// catch, returning "Error occured".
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
