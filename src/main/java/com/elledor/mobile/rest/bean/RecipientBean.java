/*
 * Describes one payee with an id, name, account number, description and a nested AddressInfoBean;
 * every field is null until set.
 */
package com.elledor.mobile.rest.bean;

/**
 * A payee: id, name, account number, description and address.
 */
public class RecipientBean {

	/**
	 * The id is an Integer, so an unset id is null rather than 0.
	 * BillPaymentActionBean.recipientID has the same type.
	 */
	private Integer id;
	private String name;
	private String accountNumber;
	private String description;
	private AddressInfoBean address;

	public RecipientBean() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AddressInfoBean getAddress() {
		return address;
	}

	public void setAddress(AddressInfoBean address) {
		this.address = address;
	}
}
