/*
 * Sends one SOAP 1.1 request to the AndriodServices.asmx endpoint under Constants.DOMAIN_URL and
 * returns the reply as text. The request carries a username, a password and a complaint ID string
 * under the method name the caller gives. The SOAP action is the namespace followed by that method
 * name.
 */
package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RaiseComplaint 
	{
 
	   private static String NAMESPACE = Constants.DOMAIN_URL;
	   private static String URL=Constants.DOMAIN_URL+"AndriodServices.asmx"; 
	   private static String SOAP_ACTION = Constants.DOMAIN_URL;
	  
	      
 
	    /**
	     * Returns the response's string form, or "Error occured" when any exception is thrown,
	     * including a cast failure on a non-primitive response. Callers must therefore check for
	     * that text rather than catch an exception.
	     */
	    public static String invokeTestLogin(String name,String Password,String OPTRANSID, String webMethName) 
	    {
	    	  SoapObject request = new SoapObject(NAMESPACE, webMethName);
			  //Use this to add parameters
			  PropertyInfo unameProp=new PropertyInfo();
			     unameProp.setName("Username");
			     unameProp.setValue(name);
			     unameProp.setType(String.class);    
			  request.addProperty(unameProp);
	        
	 
			  PropertyInfo passwrdProp=new PropertyInfo();
		        passwrdProp.setName("Password");
		        passwrdProp.setValue(Password);
		        passwrdProp.setType(String.class);    
		       request.addProperty(passwrdProp);
		      
			  PropertyInfo complaintidProp=new PropertyInfo();
		        // The OPTRANSID argument is sent as the value of a parameter with this exact name.
		        complaintidProp.setName("compaintid");
		        complaintidProp.setValue(OPTRANSID);
		        complaintidProp.setType(String.class);    
		       request.addProperty(complaintidProp);
			
			
			
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    // Marks the envelope for a .NET web service, which makes ksoap2 adjust how
			    // parameter namespaces are written.
			    envelope.dotNet = true;
			    
			
			    envelope.setOutputSoapObject(request);
			 

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        String resTxt=null;
	        
	try
	{
		// Make the soap call.
		 
	 androidHttpTransport.call(SOAP_ACTION+webMethName, envelope);
	 
	 SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
	 resTxt = response.toString();



        }

        catch (Exception e) 
        {

              e.printStackTrace();
              resTxt="Error occured";

        }

        return resTxt;

    }

}
