/*
 * A single JUnit test maps operator names to two-letter codes, and different names can share a
 * code: "Docomo CDMA" and "tata docomo" both give DC. It also covers near misses that must come
 * back exactly as they were passed in.
 */
package com.raldevia;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Utils.getOperatorCode matches whole names, ignoring case; unknown names come back unchanged. */
public class UtilsTest {

	@Test
	public void operatorCodes() {
		assertEquals("AP", Utils.getOperatorCode("airtel postpaid"));
		assertEquals("AR", Utils.getOperatorCode("AIRTEL"));
		assertEquals("BV", Utils.getOperatorCode("BSNL - Validity"));
		assertEquals("BS", Utils.getOperatorCode("bsnl"));
		assertEquals("DC", Utils.getOperatorCode("Docomo CDMA"));
		assertEquals("DC", Utils.getOperatorCode("tata docomo"));
		assertEquals("DV", Utils.getOperatorCode("Tata Docomo - Special Recharge"));
		assertEquals("UV", Utils.getOperatorCode("Uninor Special"));
		assertEquals("VD", Utils.getOperatorCode("VIDEOCON D2H"));
		// A trailing space makes the name differ, so "Airtel " is returned as is, untrimmed, while
		// "AIRTEL" maps to AR.
		assertEquals("Airtel ", Utils.getOperatorCode("Airtel "));
		// A name that only starts with a known one, here bsnl, is not matched.
		assertEquals("BSNL LANDLINE", Utils.getOperatorCode("BSNL LANDLINE"));
		assertEquals("Tata Photon Plus", Utils.getOperatorCode("Tata Photon Plus"));
	}
}
