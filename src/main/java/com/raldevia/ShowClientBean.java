/*
 * Holds one client's id and name as given, read by ShowClientAdapter to fill a list row.
 */
package com.raldevia;

public class ShowClientBean {

	String clientID, ClientName;

	public ShowClientBean(String clientID, String ClientName) {
		this.clientID = clientID;
		this.ClientName = ClientName;
	}

	public String getClientID() {
		return clientID;
	}

	public String getClientName() {
		return ClientName;
	}
}
