// Stand-in for ksoap2's SoapEnvelope (SOAP client library, not served by any registry): the version constant.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
