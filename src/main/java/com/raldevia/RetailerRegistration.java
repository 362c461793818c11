/*
 * Registers a new retailer or distributor under the acting account. The caller's login plus the
 * new account's username, password, full name, phone, email and address go as one SOAP 1.1 request
 * to the named web method. The service's reply comes back as text, while any network, SOAP or cast
 * failure yields "Error occured" instead. Nothing is cached between calls, and because the call
 * blocks, it must not run on the main thread.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a new retailer's or distributor's details to the named SOAP method.
 */
public class RetailerRegistration {
	private static String NAMESPACE = Constants.DOMAIN_URL;
	private static String URL = Constants.DOMAIN_URL + "AndriodServices.asmx";
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	public static String invokeTestLogin(String name, String Password,
			String newusername, String newpassword, String fullname,
			String phonenumber, String emailaddress, String address,
			String webMethName) {
		SoapObject request = new SoapObject(NAMESPACE, webMethName);
		PropertyInfo unameProp = new PropertyInfo();
		unameProp.setName("Username");
		// The name parameter is the acting account's username and goes out as "Username". The new
		// account's full name is sent separately, under "name".
		unameProp.setValue(name);
		unameProp.setType(String.class);
		request.addProperty(unameProp);
		PropertyInfo passwrdProp = new PropertyInfo();
		passwrdProp.setName("Password");
		passwrdProp.setValue(Password);
		passwrdProp.setType(String.class);
		request.addProperty(passwrdProp);
		PropertyInfo newusernameProp = new PropertyInfo();
		newusernameProp.setName("newusername");
		newusernameProp.setValue(newusername);
		newusernameProp.setType(String.class);
		request.addProperty(newusernameProp);
		PropertyInfo newpasswordProp = new PropertyInfo();
		newpasswordProp.setName("newpassword");
		newpasswordProp.setValue(newpassword);
		newpasswordProp.setType(String.class);
		request.addProperty(newpasswordProp);
		PropertyInfo fullnameProp = new PropertyInfo();
		// fullname is sent under the property name "name", not "fullname". Renaming the Java
		// parameter changes nothing on the wire, but renaming this string would.
		fullnameProp.setName("name");
		fullnameProp.setValue(fullname);
		fullnameProp.setType(String.class);
		request.addProperty(fullnameProp);
		PropertyInfo phonenumberProp = new PropertyInfo();
		phonenumberProp.setName("phonenumber");
		phonenumberProp.setValue(phonenumber);
		phonenumberProp.setType(String.class);
		request.addProperty(phonenumberProp);
		PropertyInfo emailaddressProp = new PropertyInfo();
		emailaddressProp.setName("emailaddress");
		emailaddressProp.setValue(emailaddress);
		emailaddressProp.setType(String.class);
		request.addProperty(emailaddressProp);
		PropertyInfo addressProp = new PropertyInfo();
		addressProp.setName("address");
		addressProp.setValue(address);
		addressProp.setType(String.class);
		request.addProperty(addressProp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet mode is set the same way as in every helper here, so all requests share one
		// encoding.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		String resTxt = null;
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
