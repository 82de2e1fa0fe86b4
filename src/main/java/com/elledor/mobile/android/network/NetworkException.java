package com.elledor.mobile.android.network;

/**
 * No network connection, or failed result.
 * 
 */
public final class NetworkException extends Exception {

	/**
	 * Callers here pass text from string resources as the message.
	 */
	public NetworkException(String message) {
		super(message);
	}

}
