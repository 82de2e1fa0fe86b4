package com.elledor.mobile.rest.bean;

/**
 * Credentials of the signed-in user, sent with every request and echoed in results.
 */
public class AuthenticationBean {

	private String token;
	private int userID;

	public AuthenticationBean() {
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
