package com.elledor.mobile.android.network;

/**
 * The REST http methods used.
 * 
 */
public enum HttpMethod {
	/**
	 * Only POST and PUT send a body; GET puts form params in the query string.
	 */
	DELETE, GET, POST, PUT
}
