/*
 * Calls a SOAP 1.1 web service method given by name, passing Username and Password as string
 * parameters. It returns the reply text, or a fixed error string when anything fails. The request
 * is posted to DOMAIN_URL plus "AndriodServices.asmx", with the namespace and SOAP action both
 * taken from DOMAIN_URL.
 */
package com.raldevia;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TestLogin 
{
    private static String NAMESPACE = Constants.DOMAIN_URL;  
    private static String URL =  Constants.DOMAIN_URL + "AndriodServices.asmx";
    private static String SOAP_ACTION = Constants.DOMAIN_URL;

    public static String invokeTestLogin(String name, String Password, String webMethName) 
{
           String resTxt = null;
           
            // The method name is used as the request element, with DOMAIN_URL as its namespace.
            SoapObject request = new SoapObject(NAMESPACE, webMethName);              
            PropertyInfo unameProp = new PropertyInfo();
            unameProp.setName("Username");
            unameProp.setValue(name);
            unameProp.setType(String.class);
            // Parameters are serialized in the order added, Username before Password.
            request.addProperty(unameProp);

            
            PropertyInfo passwrdProp = new PropertyInfo();
            passwrdProp.setName("Password");
            passwrdProp.setValue(Password);
            passwrdProp.setType(String.class);
            request.addProperty(passwrdProp);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11); 
            // This makes ksoap2 write the request in the form ASP.NET .asmx services expect.
            envelope.dotNet = true; //important
            
            
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                        
           
          // this is the actual part that will call the webservice
            try 
{
                  // SOAPAction is DOMAIN_URL followed by the method name. The call blocks the
                  // calling thread until a reply or failure.
                  androidHttpTransport.call(SOAP_ACTION + webMethName, envelope);
                  SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                  // Get the SoapResult from the envelope body.
                  
                  // assign it to fresh variable
                  resTxt =  response.toString();
           }
 catch (Exception e) 
{
                  e.printStackTrace();
                   // Any exception, including a ClassCastException when the reply is not a
                   // SoapPrimitive, yields this fixed text, so callers always receive a string.
                   resTxt  = "Error occured"; 
           }

          return    resTxt;
}
}
