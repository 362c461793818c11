package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls one SOAP method on AndriodServices.asmx, sending Username, Password and utilityID as
 * strings, and returns the reply text.
 */
public class ServiceCheck {
	// Namespace of the Webservice - can be found in WSDL 

	private static String NAMESPACE = Constants.DOMAIN_URL;  


	// Webservice URL - WSDL File location 
	private static String URL = Constants.DOMAIN_URL+"AndriodServices.asmx";
	// SOAP Action URI again Namespace + Web method name 
	private static String SOAP_ACTION = Constants.DOMAIN_URL;

	
	/**
	 * webMethName is both the request element name and the suffix of the SOAP action, which is
	 * DOMAIN_URL followed by the method name.
	 */
	public static String invokeTestLogin(String name,String Password,String utilityID,
			String webMethName) {
		String resTxt = null;
		SoapObject request = new SoapObject(NAMESPACE, webMethName); 

		PropertyInfo unameProp=new PropertyInfo();
		/* Set Name*/
		unameProp.setName("Username");
		/* Set Value*/
		unameProp.setValue(name); 
		/* Set dataType*/
		unameProp.setType(String.class);
		/* Add the property to request object*/
		request.addProperty(unameProp); 

		PropertyInfo passwrdProp=new PropertyInfo();
		/* Set Name*/
		passwrdProp.setName("Password");
		/* Set Value*/
		passwrdProp.setValue(Password); 
		/* Set dataType*/
		passwrdProp.setType(String.class);
		/* Add the property to request object*/
		request.addProperty(passwrdProp); 
		
		PropertyInfo utilityidProp=new PropertyInfo();
		/* Set Name*/
		utilityidProp.setName("utilityID");
		/* Set Value*/
		utilityidProp.setValue(utilityID); 
		/* Set dataType*/
		utilityidProp.setType(String.class);
		/* Add the property to request object*/
		request.addProperty(utilityidProp); 
		

		/* Create envelope */
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 encode parameters the way an ASP.NET (.asmx) service expects.
		envelope.dotNet = true;
		/* Set output SOAP object */
		envelope.setOutputSoapObject(request);
		/* Create HTTP call object */ 
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// call() is a blocking HTTP request; on Android it must run off the main thread.
		try {
			/* Invole web service */
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			/* Get the response */
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt =response.toString() ;  
		} catch (Exception e) {  
			e.printStackTrace(); 
			// Every failure, including a non-primitive reply failing the cast, returns this text,
			// which callers cannot tell apart from a server reply with the same words.
			resTxt ="Error occured"; 
		}

		return resTxt; 

	} 

	

}
