package com.raldevia;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP 1.1 client for the complaint web method on the AndriodServices.asmx endpoint.
 */
public class RaiseComplaint 
	{
 
	   private static String NAMESPACE = Constants.DOMAIN_URL;
	   private static String URL=Constants.DOMAIN_URL+"AndriodServices.asmx"; 
	   private static String SOAP_ACTION = Constants.DOMAIN_URL;
	  
	      
 
	    /**
	     * Blocking network call, so it must not run on the main thread, where Android throws
	     * NetworkOnMainThreadException. Returns the reply text, or "Error occured" on any
	     * exception.
	     */
	    public static String invokeTestLogin(String name,String Password,String OPTRANSID, String webMethName) 
	    {
	    	  SoapObject request = new SoapObject(NAMESPACE, webMethName);
			  //Use this to add parameters
			  PropertyInfo sayHelloPI=new PropertyInfo();
			     sayHelloPI.setName("Username");
			     sayHelloPI.setValue(name);
			     sayHelloPI.setType(String.class);    
			  request.addProperty(sayHelloPI);
	        
	 
			  PropertyInfo sayHelloPI1=new PropertyInfo();
		        sayHelloPI1.setName("Password");
		        sayHelloPI1.setValue(Password);
		        sayHelloPI1.setType(String.class);    
		       request.addProperty(sayHelloPI1);
		      
			  PropertyInfo sayHelloPI2=new PropertyInfo();
		        // The property name is sent exactly as written, because the service matches
		        // parameters by name.
		        sayHelloPI2.setName("compaintid");
		        sayHelloPI2.setValue(OPTRANSID);
		        sayHelloPI2.setType(String.class);    
		       request.addProperty(sayHelloPI2);
			
			
			
			  SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			    // Makes ksoap2 encode the request the way .NET asmx services expect.
			    envelope.dotNet = true;
			    
			
			    envelope.setOutputSoapObject(request);
			 

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        String resTxt=null;
	        
	try
	{
		// Make the soap call.
		 
	 androidHttpTransport.call(SOAP_ACTION+webMethName, envelope);
	 
	 // Assumes a simple-typed result. Any other result throws ClassCastException, which the catch
	 // below turns into "Error occured".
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
