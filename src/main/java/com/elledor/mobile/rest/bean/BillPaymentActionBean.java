/*
 * Builds a payment request through a chained builder: the Init setters fill package-private
 * fields, create() hands the builder to the protected constructor, and the constructor copies
 * those values into a new bean. The fields describing the payee and account are filled afterwards
 * through the plain setters or read back from a response.
 */
package com.elledor.mobile.rest.bean;

import java.util.Date;

/**
 * One bill payment: sent with amount, payee id, effective date, PIN, profiling session id and
 * note, and returned with the payee name and the account it is paid from.
 */
public class BillPaymentActionBean {

	private double amount;
	private Integer recipientID;
	private Date effectiveDate;
	private String pin;
	private String trustDefenderSessionID;
	private String note;
	private String recipientName;
	private String accountDesc;
	private String accountNumber;
	private boolean pinNeeded;

	public BillPaymentActionBean() {
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Integer getRecipientID() {
		return recipientID;
	}

	public void setRecipientID(Integer recipientID) {
		this.recipientID = recipientID;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getTrustDefenderSessionID() {
		return trustDefenderSessionID;
	}

	public void setTrustDefenderSessionID(String trustDefenderSessionID) {
		this.trustDefenderSessionID = trustDefenderSessionID;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getAccountDesc() {
		return accountDesc;
	}

	public void setAccountDesc(String accountDesc) {
		this.accountDesc = accountDesc;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public boolean isPinNeeded() {
		return pinNeeded;
	}

	public void setPinNeeded(boolean pinNeeded) {
		this.pinNeeded = pinNeeded;
	}

	/**
	 * Copies only the six request fields. recipientName, accountDesc and accountNumber stay null
	 * and pinNeeded stays false; an unset amount is 0.0 while an unset recipientID is null.
	 */
	protected BillPaymentActionBean(Init<?> init) {
		this.amount = init.amount;
		this.recipientID = init.recipientID;
		this.effectiveDate = init.effectiveDate;
		this.pin = init.pin;
		this.trustDefenderSessionID = init.trustDefenderSessionID;
		this.note = init.note;
	}

	/**
	 * Concrete builder whose self() returns this; for example new
	 * BillPaymentActionBean.Builder().setAmount(25.0).setRecipientID(7).create() yields a bean
	 * with only those two values set.
	 */
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed so each setter returns T through self(), letting a subclass builder keep its own
	 * type across the chain. create() can be called repeatedly, each time making a new bean from
	 * the current values, and the same Date object is shared with every bean made.
	 */
	public static abstract class Init<T extends Init<T>> {
		double amount;
		Integer recipientID;
		Date effectiveDate;
		String pin;
		String trustDefenderSessionID;
		String note;

		protected Init() {
		}

		public T setAmount(double amount) {
			this.amount = amount;
			return self();
		}

		public T setRecipientID(Integer recipientID) {
			this.recipientID = recipientID;
			return self();
		}

		public T setEffectiveDate(Date effectiveDate) {
			this.effectiveDate = effectiveDate;
			return self();
		}

		public T setPin(String pin) {
			this.pin = pin;
			return self();
		}

		public T setTrustDefenderSessionID(String trustDefenderSessionID) {
			this.trustDefenderSessionID = trustDefenderSessionID;
			return self();
		}

		public T setNote(String note) {
			this.note = note;
			return self();
		}

		public BillPaymentActionBean create() {
			return new BillPaymentActionBean(this);
		}

		protected abstract T self();
	}
}
