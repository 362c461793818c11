/*
 * Callback pair: one method receives a response string, the other an integer error code.
 */
package com.raldevia;

public interface NetworkCallBacks {

	public void onSuccess(String response);

	public void onError(int errorCode);
	
}
