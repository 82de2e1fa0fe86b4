package com.elledor.mobile.rest.bean.result;

/**
 * Self-typed builder base. T lets setters here and in ResultBean$Init chain in any order and still
 * return the concrete builder. Fields are package-private so the bean constructor reads them
 * directly.
 */
public abstract class GreenDotResultBean$Init<T extends GreenDotResultBean$Init<T>> extends ResultBean$Init<T> {
	
	String last4MoneyPakNumber;
	Integer moneyPakDisbID;
	String transactionReferenceNumber;
	String amount;
	boolean promotionAvailableForUser = false;
	String promotionalCreditAmount;
	String confirmationID;
	String transactNotes;
	
	protected GreenDotResultBean$Init() {
		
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
	 * Overrides the base create() so a GreenDotResultBean is built, not a plain ResultBean.
	 */
	@Override
	public GreenDotResultBean create() {
		return new GreenDotResultBean(this);
	}
}
