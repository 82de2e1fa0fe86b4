/*
 * Gathers what a transfer form needs before the user types anything: two minimum amounts held as
 * doubles, and two lists built from the nested Account and Recipient types. Every value is set and
 * read through an accessor pair with no checks, so unset amounts read as 0.0 and unset lists as
 * null. Both nested classes are static, so a mapper can build them on their own without an
 * instance of the outer class.
 */
package com.elledor.mobile.rest.bean.result;

import java.util.ArrayList;

/**
 * What the transfer form starts from: the minimum amounts, the accounts to send from and the
 * earlier recipients.
 */
public class MoneyTransferStartResultBean {

	private double minAddMoney;
	private double minSendMoney;
	private ArrayList<Account> sponsorAccounts;
	private ArrayList<Recipient> priorRecipients;

	public MoneyTransferStartResultBean() {
	}

	public double getMinAddMoney() {
		return minAddMoney;
	}

	public void setMinAddMoney(double minAddMoney) {
		this.minAddMoney = minAddMoney;
	}

	public double getMinSendMoney() {
		return minSendMoney;
	}

	public void setMinSendMoney(double minSendMoney) {
		this.minSendMoney = minSendMoney;
	}

	public ArrayList<Account> getSponsorAccounts() {
		return sponsorAccounts;
	}

	public void setSponsorAccounts(ArrayList<Account> sponsorAccounts) {
		this.sponsorAccounts = sponsorAccounts;
	}

	public ArrayList<Recipient> getPriorRecipients() {
		return priorRecipients;
	}

	public void setPriorRecipients(ArrayList<Recipient> priorRecipients) {
		this.priorRecipients = priorRecipients;
	}

	/**
	 * An account money can be sent from.
	 */
	public static class Account {

		private String accountName;
		private String accountID;

		/**
		 * An empty constructor, like the outer class has, so each nested type can be built first
		 * and then filled through its setters.
		 */
		public Account() {
		}

		public String getAccountName() {
			return accountName;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public String getAccountID() {
			return accountID;
		}

		public void setAccountID(String accountID) {
			this.accountID = accountID;
		}
	}

	/**
	 * A person money was sent to before.
	 */
	public static class Recipient {

		private String name;
		private String email;

		public Recipient() {
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}
}
