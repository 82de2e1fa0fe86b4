/*
 * Builds a transfer request through a chained builder: the Init setters fill package-private
 * fields, create() hands the builder to the protected constructor, and that constructor copies the
 * five request values into a new bean. Unlike BillPaymentActionBean's builder, this one has no
 * setter for the note, so any further field is set on the bean afterwards.
 */
package com.elledor.mobile.rest.bean;

import java.util.ArrayList;

/**
 * One money transfer: sent with amount, accounts, PIN and profiling session id, and returned with
 * the account descriptions, the recipient and the messages to show.
 */
public class MoneyTransferActionBean {

	private double amount;
	private String from;
	private String to;
	private String pin;
	private String trustDefenderSessionID;
	private String recipientEmail;
	private String subject;
	private String note;
	private String name;
	private String fromAccountDesc;
	private String toAccountDesc;
	private boolean pinNeeded;
	/**
	 * Stored and returned as the same list object, and null until set.
	 */
	private ArrayList<String> messages;

	public MoneyTransferActionBean() {
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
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

	public String getRecipientEmail() {
		return recipientEmail;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFromAccountDesc() {
		return fromAccountDesc;
	}

	public void setFromAccountDesc(String fromAccountDesc) {
		this.fromAccountDesc = fromAccountDesc;
	}

	public String getToAccountDesc() {
		return toAccountDesc;
	}

	public void setToAccountDesc(String toAccountDesc) {
		this.toAccountDesc = toAccountDesc;
	}

	public boolean isPinNeeded() {
		return pinNeeded;
	}

	public void setPinNeeded(boolean pinNeeded) {
		this.pinNeeded = pinNeeded;
	}

	public ArrayList<String> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<String> messages) {
		this.messages = messages;
	}

	/**
	 * Copies only amount, from, to, pin and the session id. recipientEmail, subject, note, name,
	 * both account descriptions and messages stay null and pinNeeded stays false, so these can be
	 * given only through the plain setters after create().
	 */
	protected MoneyTransferActionBean(Init<?> init) {
		this.amount = init.amount;
		this.from = init.from;
		this.to = init.to;
		this.pin = init.pin;
		this.trustDefenderSessionID = init.trustDefenderSessionID;
	}

	/**
	 * Example: new MoneyTransferActionBean.Builder().setAmount(10.0).setFrom(a).setTo(b).create()
	 * gives a bean with from and to set and pin null.
	 */
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed base: every setter returns self(), so chained calls keep the builder's type. An
	 * unset amount stays 0.0 and unset strings stay null.
	 */
	public static abstract class Init<T extends Init<T>> {
		double amount;
		String from;
		String to;
		String pin;
		String trustDefenderSessionID;

		protected Init() {
		}

		public T setAmount(double amount) {
			this.amount = amount;
			return self();
		}

		public T setFrom(String from) {
			this.from = from;
			return self();
		}

		public T setTo(String to) {
			this.to = to;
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

		public MoneyTransferActionBean create() {
			return new MoneyTransferActionBean(this);
		}

		protected abstract T self();
	}
}
