package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends registration details to the .asmx service as a SOAP 1.1 call and returns the text result.
 */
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

			String response = "";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, webMethName);

			// Each property name must match the web method's parameter name. All values are sent
			// as strings.
			PropertyInfo sayHelloPI = new PropertyInfo();
			sayHelloPI.setName("Username");
			sayHelloPI.setValue(Username);
			sayHelloPI.setType(String.class);
			request.addProperty(sayHelloPI);

			PropertyInfo sayHelloPI1 = new PropertyInfo();
			sayHelloPI1.setName("Password");
			sayHelloPI1.setValue(Password);
			sayHelloPI1.setType(String.class);
			request.addProperty(sayHelloPI1);

	        PropertyInfo sayHelloPI2 = new PropertyInfo();
			sayHelloPI2.setName("Nameofuser");
			sayHelloPI2.setValue(Nameofuser);
			sayHelloPI2.setType(String.class);
			request.addProperty(sayHelloPI2);
			
			PropertyInfo sayHelloPI3 = new PropertyInfo();
			sayHelloPI3.setName("mobilenumber1");
			sayHelloPI3.setValue(mobilenumber1);
			sayHelloPI3.setType(String.class);
			request.addProperty(sayHelloPI3);
			
			PropertyInfo sayHelloPI4 = new PropertyInfo();
			sayHelloPI4.setName("emailid");
			sayHelloPI4.setValue(emailid);
			sayHelloPI4.setType(String.class);
			request.addProperty(sayHelloPI4);
			
			PropertyInfo sayHelloPI5 = new PropertyInfo();
			sayHelloPI5.setName("address");
			sayHelloPI5.setValue(address);
			sayHelloPI5.setType(String.class);
			request.addProperty(sayHelloPI5);


			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Set for ASP.NET .asmx services, which expect ksoap2's .NET-style request encoding.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Create HTTP call object
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// The SOAP action is DOMAIN_URL followed by the method name, matching the namespace
			// used for the request.
			try {
				// Invoke web service
				androidHttpTransport.call(SOAP_ACTION+webMethName, envelope);
				 
			 
				// Get the response
				SoapPrimitive response1 = (SoapPrimitive) envelope.getResponse();
				
				// The cast expects a simple result. A complex or missing response throws and falls
				// into the catch.
				response = response1.toString();


			} catch (Exception e) {
				e.printStackTrace();
				// Every failure returns this literal text, so the result is never null. Callers
				// must compare against this text to detect errors.
				response = "Error occured";
			}

			return response;
		}

}
