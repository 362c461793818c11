/*
 * Mutable record for one beneficiary, filled through setters and read by BeneficiaryListAdapter to
 * render a row and to pass the id and mobile number on to MoneyTransferVerifyOTP. Implementing
 * Serializable lets it travel in an Intent extra or Bundle. It declares no serialVersionUID, so
 * the default one derived from the class is used.
 */
package com.raldevia;

import java.io.Serializable;

public class BeneficiaryDTO implements Serializable {

	/**
	 * All fields start as null. BeneficiaryListAdapter calls equalsIgnoreCase on
	 * beneficiaryStatus, so that field must be set before the row is shown.
	 */
	String beneficiaryId, beneficiaryName, accountNo, IFSCCode, bankName,
			mobileNumber, beneficiaryStatus;

	public String getBeneficiaryId() {
		return beneficiaryId;
	}

	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getIFSCCode() {
		return IFSCCode;
	}

	public void setIFSCCode(String IFSCCode) {
		this.IFSCCode = IFSCCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getBeneficiaryStatus() {
		return beneficiaryStatus;
	}

	public void setBeneficiaryStatus(String beneficiaryStatus) {
		this.beneficiaryStatus = beneficiaryStatus;
	}
}
