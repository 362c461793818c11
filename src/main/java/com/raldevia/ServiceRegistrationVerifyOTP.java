package com.raldevia;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends Username, Password and the OTP to the given SOAP method and returns the reply text.
 */
public class ServiceRegistrationVerifyOTP {

	// Namespace of the Webservice - can be found in WSDL 
	private static String NAMESPACE = Constants.DOMAIN_URL; 
	// Webservice URL - WSDL File location 
	private static String URL =  Constants.DOMAIN_URL+"AndriodServices.asmx";
 
	// SOAP Action URI again Namespace + Web method name 
	private static String SOAP_ACTION =  Constants.DOMAIN_URL;
	/**
	 * The third parameter goes out as "otp" rather than "utilityID"; webMethName also forms the
	 * SOAP action suffix.
	 */
	public static String invokeTestLogin(String name,String Password,String otp,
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
		
		PropertyInfo otpProp=new PropertyInfo();
		/* Set Name*/
		otpProp.setName("otp");
		/* Set Value*/
		otpProp.setValue(otp); 
		/* Set dataType*/
		otpProp.setType(String.class);
		/* Add the property to request object*/
		request.addProperty(otpProp); 
		

		/* Create envelope */
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// Makes ksoap2 encode parameters the way an ASP.NET (.asmx) service expects.
		envelope.dotNet = true;
		/* Set output SOAP object */
		envelope.setOutputSoapObject(request);
		/* Create HTTP call object */  

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// Blocking network call; on Android it must run off the main thread.
		try {
			/* Invole web service */
			androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
			/* Get the response */
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			resTxt =response.toString() ;  
		}catch (SocketTimeoutException e) {
			e.printStackTrace();
			resTxt = Constants.SERVER_PROBLEM; 
		}catch (Exception e) {  
			e.printStackTrace(); 
			// Any other failure, including a non-primitive reply failing the cast, returns this
			// fixed text.
			resTxt ="Error occured"; 
		}

		return resTxt; 

	} 

}
