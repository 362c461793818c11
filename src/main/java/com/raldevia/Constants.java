/*
 * Holds shared settings and texts: two server base URLs that system properties can override,
 * socket and connection timeouts, charset and method names, user-facing error messages, and
 * message keys.
 */
package com.raldevia;

public class 	Constants {

		 /**
		  * Not final, so it can be reassigned at runtime; the system property is read once, when
		  * the class loads.
		  */
		 public static String     DOMAIN_URL = System.getProperty("domain.url", "http://203.0.113.10:8080/");
		 public static final int TIMEOUT_SOCKET=5000;
		 public static final int TIMEOUT_CONNECTION=3000;
		 public static final String charSetName="UTF-8";
		 public static final String POST="post";
		 public static final String GET="get";
	 
		 public static final String REQUEST_TIMED_OUT="Request Timed Out !!Please Try Again";
		 /**
		  * Shown by CommissionHistoryActivity when fetching or parsing fails.
		  */
		 public static final String SERVER_PROBLEM="Problem with Server.. Try Again !!";

		 public static final String APP_SERVER_URL = System.getProperty("app.server.url", "http://www.appserver.example/");
		 
		// Google project id
		 public static final String GOOGLE_PROJ_ID = "YOUR_GOOGLE_PROJECT_ID";
		 /**
		 * key to a msg
		 * */
		 public static final String MSG_KEY = "m";
		 /**
		 * key to a msg title
		 * */
		 public static final String MSG_TITLE = "t";
		 
		public static final String APP_SERVER_FOLDER = "notificationdetails/";
}
