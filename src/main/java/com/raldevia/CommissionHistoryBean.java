/*
 * Holds one commission-history row as four display strings. CommissionHistoryActivity fills it
 * while parsing, and CommissionHistoryAdapter reads it through the getters.
 */
package com.raldevia;

public class CommissionHistoryBean {

	String Amount,Date,PayMode,TransId;
	
	/**
	 * Parameters run date first, then amount, which differs from the field declaration order.
	 */
	public CommissionHistoryBean(String Date,String Amount,String PayMode,String TransId)
	{
		this.Date=Date;
		this.Amount=Amount;
		this.PayMode=PayMode;
		this.TransId=TransId;
		
	}


	public String getDate() {
		return Date;
	}


	public void setDate(String date) {
		Date = date;
	}


	public String getAmount() {
		return Amount;
	}


	public void setAmount(String amount) {
		Amount = amount;
	}


	public String getPayMode() {
		return PayMode;
	}


	public void setPayMode(String payMode) {
		PayMode = payMode;
	}

	public String getTransId() {
		return TransId;
	}


	public void setTransId(String transId) {
		TransId = transId;
	}

	
}
