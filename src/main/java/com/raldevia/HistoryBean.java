/*
 * Holds the six text fields of one transaction history record, each with a getter and setter, with
 * no checks or conversion. HistoryAdapter shows all six, uses the status to pick a row's colors,
 * and uses the operator transaction id to raise a complaint.
 */
package com.raldevia;

public class HistoryBean {
	
	private String OperatorTxnId;   
	private String Dateoftransaction; 
	private String mobilenumber;
	private String Statusoftrans;
	private String TalkTime;
	private String Descriptionfromsite;

	/**
	 * Arguments are stored as given, in this order; a record with a null status cannot be drawn by
	 * HistoryAdapter, which calls equalsIgnoreCase on it.
	 */
	public HistoryBean(String OperatorTxnId, String Dateoftransaction, String mobilenumber, String Statusoftrans, String TalkTime, String Descriptionfromsite) {
		this.OperatorTxnId = OperatorTxnId;
		this.Dateoftransaction = Dateoftransaction;
		this.mobilenumber = mobilenumber;
		this.Statusoftrans = Statusoftrans;
		this.TalkTime = TalkTime;
		this.Descriptionfromsite = Descriptionfromsite;
	}

	public String getOperatorTxnId() {
		return OperatorTxnId;
	}

	public void setOperatorTxnId(String operatorTxnId) {
		OperatorTxnId = operatorTxnId;
	}

	public String getDateoftransaction() {
		return Dateoftransaction;
	}

	public void setDateoftransaction(String dateoftransaction) {
		Dateoftransaction = dateoftransaction;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getStatusoftrans() {
		return Statusoftrans;
	}

	public void setStatusoftrans(String statusoftrans) {
		Statusoftrans = statusoftrans;
	}

	public String getTalkTime() {
		return TalkTime;
	}

	public void setTalkTime(String talkTime) {
		TalkTime = talkTime;
	}

	public String getDescriptionfromsite() {
		return Descriptionfromsite;
	}

	public void setDescriptionfromsite(String descriptionfromsite) {
		Descriptionfromsite = descriptionfromsite;
	}
	
}
