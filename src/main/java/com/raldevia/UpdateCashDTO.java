/*
 * Holds one update-cash record as strings taken straight from the service's JSON. It implements
 * Serializable so UpdateCashAdapter can pass a whole record to AddCashCollectionActivity as an
 * Intent extra.
 */
package com.raldevia;

import java.io.Serializable;

public class UpdateCashDTO implements Serializable {

	/**
	 * Every field is set by UpdateCashActivity from optString, so each holds "" rather than null
	 * when its key is missing.
	 */
	String mDistRechID,mRequestDate,mClientName,mAmount,mOpeningBal,mAmountToBeCollected;
	
	public String getDistRechID() {
		return mDistRechID;
	}
	public void setDistRechID(String distRechID) {
		this.mDistRechID = distRechID;
	}
	public String getRequestDate() {
		return mRequestDate;
	}
	public void setRequestDate(String requestDate) {
		this.mRequestDate = requestDate;
	}
	public String getClientName() {
		return mClientName;
	}
	public void setClientName(String clientName) {
		this.mClientName = clientName;
	}
	public String getAmount() {
		return mAmount;
	}
	public void setAmount(String amount) {
		this.mAmount = amount;
	}
	public String getOpeningBal() {
		return mOpeningBal;
	}
	public void setOpeningBal(String openingBal) {
		this.mOpeningBal = openingBal;
	}
	public String getAmountToBeCollected() {
		return mAmountToBeCollected;
	}
	public void setAmountToBeCollected(String amountToBeCollected) {
		this.mAmountToBeCollected = amountToBeCollected;
	}
	
	
	
}
