/*
 * Holds a postal address as five strings. Each field is read and written through its own getter
 * and setter with no checks, and the no-argument constructor leaves every field null until a
 * setter runs.
 */
package com.elledor.mobile.rest.bean;

/**
 * Postal address.
 */
public class AddressInfoBean {

	private String addressLine1;
	private String addressLine2;
	private String city;
	private String state;
	/**
	 * The zip code is a String, so leading zeros and any format are kept exactly as given.
	 */
	private String zipCode;

	public AddressInfoBean() {
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
