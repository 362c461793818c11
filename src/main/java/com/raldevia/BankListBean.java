/*
 * Holds one bank account row: the constructor sets five strings once, and getters read them back,
 * with no setters.
 */
package com.raldevia;

public class BankListBean {

	/**
	 * These fields are package-private, so other classes in com.raldevia can still assign them
	 * directly.
	 */
	String bankname, branch, accname, accno, ifsccode;

	public BankListBean(String bankname, String branch, String accname,
			String accno, String ifsccode) {
		this.bankname = bankname;
		this.branch = branch;
		this.accname = accname;
		this.accno = accno;
		this.ifsccode = ifsccode;
	}

	public String getBankname() {
		return bankname;
	}

	public String getBranch() {
		return branch;
	}

	public String getAccname() {
		return accname;
	}

	public String getAccno() {
		return accno;
	}

	public String getIfsccode() {
		return ifsccode;
	}
}
