/*
 * Sends a registration request to the SOAP service at Constants.DOMAIN_URL. invokeTestLogin packs
 * six string fields into a SOAP 1.1 request named by webMethName, posts it with the action
 * DOMAIN_URL plus that name, and returns the response as text. Any failure is reduced to the fixed
 * string "Error occured".
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class UserRegistration {



	 // Namespace of the application
	  private static String NAMESPACE = Constants.DOMAIN_URL;

	  
	  // Service endpoint
	  private static String URL = Constants.DOMAIN_URL+"AndriodServices.asmx";
	  // SOAP Action
	  private static String SOAP_ACTION = Constants.DOMAIN_URL;


	  // Invoke registration method
		public static String invokeTestLogin(String Username, String Password, String Nameofuser,String mobilenumber1,String emailid,String address,
				String webMethName) {

			// Stays "" only until the call either succeeds or fails; both paths overwrite it
			// before the return.
			String response = "";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, webMethName);

			// Property names must match the web method's parameter names exactly, because the
			// service binds the values by name.
			PropertyInfo unameProp = new PropertyInfo();
			unameProp.setName("Username");
			unameProp.setValue(Username);
			unameProp.setType(String.class);
			request.addProperty(unameProp);

			PropertyInfo passwrdProp = new PropertyInfo();
			passwrdProp.setName("Password");
			passwrdProp.setValue(Password);
			passwrdProp.setType(String.class);
			request.addProperty(passwrdProp);

	        PropertyInfo nameofuserProp = new PropertyInfo();
			nameofuserProp.setName("Nameofuser");
			nameofuserProp.setValue(Nameofuser);
			nameofuserProp.setType(String.class);
			request.addProperty(nameofuserProp);
			
			PropertyInfo mobilenumberProp = new PropertyInfo();
			mobilenumberProp.setName("mobilenumber1");
			mobilenumberProp.setValue(mobilenumber1);
			mobilenumberProp.setType(String.class);
			request.addProperty(mobilenumberProp);
			
			PropertyInfo emailidProp = new PropertyInfo();
			emailidProp.setName("emailid");
			emailidProp.setValue(emailid);
			emailidProp.setType(String.class);
			request.addProperty(emailidProp);
			
			PropertyInfo addressProp = new PropertyInfo();
			addressProp.setName("address");
			addressProp.setValue(address);
			addressProp.setType(String.class);
			request.addProperty(addressProp);


			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets ksoap2's .NET mode so that the request is encoded in the form an ASMX service
			// expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Create HTTP call object
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			try {
				// Invoke web service
				androidHttpTransport.call(SOAP_ACTION+webMethName, envelope);
				 
			 
				// Get the response
				SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();
				
				// The cast assumes the service returns a simple value; a complex result makes the
				// cast throw, which the catch turns into the error string.
				response = response1.toString();


			} catch (Exception e) {
				e.printStackTrace();
				// Callers tell failure from success only by comparing against this exact text.
				response = "Error occured";
			}

			return response;
		}

}
