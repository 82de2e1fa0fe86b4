/*
 * Adds eight result values (the last-four MoneyPak string, a disbursement ID, a transaction
 * reference, an amount, a promotion flag with its credit amount, a confirmation ID and notes) to
 * the common ResultBean fields. An instance is filled either by setters after the public no-arg
 * constructor or in one pass through Builder. On the builder path, setters on Init store values
 * and create() hands that Init to the protected constructor. That constructor lets ResultBean copy
 * the shared fields first and then copies these. Amounts stay strings exactly as given, and
 * nothing here parses or checks them.
 */
package com.elledor.mobile.rest.bean.result;

public class GreenDotResultBean extends ResultBean {

	private String last4MoneyPakNumber;
	private Integer moneyPakDisbID;
	private String transactionReferenceNumber;
	private String amount;
	/**
	 * Explicitly false on both construction paths, because Init declares the same default. A
	 * builder that never calls setPromotionAvailableForUser produces false, while every other
	 * field of this class comes out null.
	 */
	private boolean promotionAvailableForUser = false;
	private String promotionalCreditAmount;
	private String confirmationID;
	private String transactNotes;
	
	public GreenDotResultBean(){}
	
	/**
	 * Constructor used by the Builder
	 * 
	 */
	protected GreenDotResultBean(Init<?> init) {
		// Must run first, as Java requires. It copies status, application, messages and
		// authentication from the same Init, so one chain can mix base and GreenDot setters.
		super(init);
		this.last4MoneyPakNumber = init.last4MoneyPakNumber;
		this.moneyPakDisbID = init.moneyPakDisbID;
		this.transactionReferenceNumber = init.transactionReferenceNumber;
		this.amount = init.amount;
		this.promotionAvailableForUser = init.promotionAvailableForUser;
		this.promotionalCreditAmount =init.promotionalCreditAmount;
		this.confirmationID =init.confirmationID;
		this.transactNotes = init.transactNotes;
	}

	public String getLast4MoneyPakNumber() {
		return last4MoneyPakNumber;
	}

	public void setLast4MoneyPakNumber(String last4MoneyPakNumber) {
		this.last4MoneyPakNumber = last4MoneyPakNumber;
	}

	public Integer getMoneyPakDisbID() {
		return moneyPakDisbID;
	}

	public void setMoneyPakDisbID(Integer moneyPakDisbID) {
		this.moneyPakDisbID = moneyPakDisbID;
	}

	public String getTransactionReferenceNumber() {
		return transactionReferenceNumber;
	}

	public void setTransactionReferenceNumber(String transactionReferenceNumber) {
		this.transactionReferenceNumber = transactionReferenceNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public boolean isPromotionAvailableForUser() {
		return promotionAvailableForUser;
	}

	public void setPromotionAvailableForUser(boolean promotionAvailableForUser) {
		this.promotionAvailableForUser = promotionAvailableForUser;
	}

	public String getPromotionalCreditAmount() {
		return promotionalCreditAmount;
	}

	public void setPromotionalCreditAmount(String promotionalCreditAmount) {
		this.promotionalCreditAmount = promotionalCreditAmount;
	}

	public String getConfirmationID() {
		return confirmationID;
	}

	public void setConfirmationID(String confirmationID) {
		this.confirmationID = confirmationID;
	}

	public String getTransactNotes() {
		return transactNotes;
	}

	public void setTransactNotes(String transactNotes) {
		this.transactNotes = transactNotes;
	}

	/**
	 * self() returns this, so base setters keep the concrete type. For example, new
	 * GreenDotResultBean.Builder().setStatus(s).setAmount("25.00").setConfirmationID(id).create()
	 * compiles because setStatus returns Builder, not ResultBean.Init.
	 */
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed builder base. T lets setters here and in ResultBean.Init chain in any order and still
	 * return the concrete builder. Fields are package-private so the bean constructor reads them
	 * directly.
	 */
	public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {
	
		String last4MoneyPakNumber;
		Integer moneyPakDisbID;
		String transactionReferenceNumber;
		String amount;
		boolean promotionAvailableForUser = false;
		String promotionalCreditAmount;
		String confirmationID;
		String transactNotes;
	
		protected Init() {
		
		}
		public T setLast4MoneyPakNumber(String val) {
			this.last4MoneyPakNumber = val;
			return self();
		}
		public T setMoneyPakDisbID(Integer val) {
			this.moneyPakDisbID = val;
			return self();
		}
		public T setTransactionReferenceNumber(String val) {
			this.transactionReferenceNumber = val;
			return self();
		}
		public T setAmount(String val) {
			this.amount = val;
			return self();
		}
		public T setPromotionAvailableForUser(boolean val) {
			this.promotionAvailableForUser = val;
			return self();
		}
		public T setPromotionalCreditAmount(String val) {
			this.promotionalCreditAmount = val;
			return self();
		}
		public T setConfirmationID(String val) {
			this.confirmationID = val;
			return self();
		}
		public T setTransactNotes(String val) {
			this.transactNotes = val;
			return self();
		}
	
		/**
		 * Covariant override of ResultBean.Init.create(), so callers get a GreenDotResultBean
		 * without a cast. Each call builds a new bean from the builder's current values, so one
		 * builder can produce several beans.
		 */
		@Override
		public GreenDotResultBean create() {
			return new GreenDotResultBean(this);
		}
	}
}
