/*
 * Maps an operator's display name to the two-letter code the recharge services use.
 */
package com.raldevia;

public class Utils {




	/**
	 * Each comparison ignores case but must match the whole string. "airtel dth" gives "AD", while
	 * "BSNL POSTPAID" matches only its own entry and never "BSNL". Two names, "Docomo CDMA" and
	 * "Tata DOCOMO", both give "DC". A name with no entry comes back unchanged, so "Jio" returns
	 * "Jio". A null argument throws NullPointerException on the first comparison.
	 */
	static public String getOperatorCode(String operatorName) {
		
		if(operatorName.equalsIgnoreCase("Airtel")){
			operatorName="AR";
		}else if(operatorName.equalsIgnoreCase("Aircel")){
			operatorName="AC";
		}else if(operatorName.equalsIgnoreCase("BSNL - Validity")){
			operatorName="BV";
		}else if(operatorName.equalsIgnoreCase("BSNL")){
			operatorName="BS";
		}else if(operatorName.equalsIgnoreCase("Idea")){
			operatorName="ID";
		}else if(operatorName.equalsIgnoreCase("MTS")){
			operatorName="MT";
		}else if(operatorName.equalsIgnoreCase("Reliance CDMA")){
			operatorName="RC";
		}else if(operatorName.equalsIgnoreCase("Docomo CDMA") || operatorName.equalsIgnoreCase("Tata DOCOMO")) {
			operatorName="DC";
		}else if(operatorName.equalsIgnoreCase("Tata Docomo - Special Recharge") ) {
			operatorName="DV";
		}else if(operatorName.equalsIgnoreCase("Uninor Special")) {
			operatorName="UV";
		}else if(operatorName.equalsIgnoreCase("Uninor")) {
			operatorName="UN";
		}else if(operatorName.equalsIgnoreCase("Vodafone")) {
			operatorName="VF";
		}else if(operatorName.equalsIgnoreCase("Mtnl")) {
			operatorName="ML";
		}else if(operatorName.equalsIgnoreCase("Loop Mobile")) {
			operatorName="LM";
		}else if(operatorName.equalsIgnoreCase("Airtel POSTPAID")) {
			operatorName="AP";
		}else if(operatorName.equalsIgnoreCase("BSNL POSTPAID")) {
			operatorName="BP";
		}else if(operatorName.equalsIgnoreCase("Idea POSTPAID")) {
			operatorName="IP";
		}else if(operatorName.equalsIgnoreCase("Mtnl POSTPAID")) {
			operatorName="MP";
		}else if(operatorName.equalsIgnoreCase("Reliance CDMA POSTPAID")) {
			operatorName="RP";
		}else if(operatorName.equalsIgnoreCase("Tata Docomo GSM POSTPAID")) {
			operatorName="TP";
		}else if(operatorName.equalsIgnoreCase("Vodafone POSTPAID")) {
			operatorName="VP";
		}else if(operatorName.equalsIgnoreCase("AIRTEL DTH")) {
			operatorName="AD";
		}else if(operatorName.equalsIgnoreCase("Dish TV")) {
			operatorName="DF";
		}else if(operatorName.equalsIgnoreCase("BIG TV/RELIANCE DIGITAL TV")) {
			operatorName="BF";
		}else if(operatorName.equalsIgnoreCase("SUN Direct")) {
			operatorName="SD";
		}else if(operatorName.equalsIgnoreCase("TATA SKY")) {
			operatorName="TS";
		}else if(operatorName.equalsIgnoreCase("Videocon d2h")) {
			operatorName="VD";
		}
		// The parameter itself is reused as the result, so an unmatched name is returned exactly
		// as it was passed, in its original case.
		return operatorName;
	}
}
