package com.elledor.mobile.rest.bean.request;

/**Request Bean class for Green Dot API.
 * 
 *
 */
public class GreenDotRequestBean extends RequestBean {

	/**
	 * Held as a String, so any leading zeros are kept, which a numeric type would drop.
	 */
	private String moneyPakNumber;
	/**
	 * Boxed Integer, so an unset ID stays null rather than 0.
	 */
	private Integer moneyPakDisbID;
	private String transactionReferenceNumber;

	/**The constructor
	 * 
	 */
	public GreenDotRequestBean() {
		super();
	}
	/**
	 * @return the moneyPakNumber
	 */
	public String getMoneyPakNumber() {
		return moneyPakNumber;
	}
	/**
	 * @param moneyPakNumber the moneyPakNumber to set
	 */
	public void setMoneyPakNumber(String moneyPakNumber) {
		this.moneyPakNumber = moneyPakNumber;
	}
	/**
	 * @return the moneyPakDisbID
	 */
	public Integer getMoneyPakDisbID() {
		return moneyPakDisbID;
	}
	/**
	 * @param moneyPakDisbID the moneyPakDisbID to set
	 */
	public void setMoneyPakDisbID(Integer moneyPakDisbID) {
		this.moneyPakDisbID = moneyPakDisbID;
	}
	/**
	 * @return the transactionReferenceNumber
	 */
	public String getTransactionReferenceNumber() {
		return transactionReferenceNumber;
	}
	/**
	 * @param transactionReferenceNumber the transactionReferenceNumber to set
	 */
	public void setTransactionReferenceNumber(String transactionReferenceNumber) {
		this.transactionReferenceNumber = transactionReferenceNumber;
	}
	
	/**
	 * Copies the values collected by the given Init into the bean.
	 * @param init
	 */
	protected GreenDotRequestBean(Init<?> init) {
		// RequestBean fields are copied first, then the three values below.
		super(init);
		this.moneyPakNumber = init.moneyPakNumber;
		this.moneyPakDisbID = init.moneyPakDisbID;
		this.transactionReferenceNumber = init.transactionReferenceNumber;
	}
	
	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
	}
	
	/**Builder base for GreenDotRequestBean
	 *
	 */
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T>{
		/**
		 * Each stays null if its setter is never called; create() copies all three as they are.
		 */
		String moneyPakNumber;
		Integer moneyPakDisbID;
		String transactionReferenceNumber;
		
		protected Init() {
		}
		
		public T setMoneyPakNumber(String moneyPakNumber) {
			this.moneyPakNumber = moneyPakNumber;
			return self();
		}
		public T setMoneyPakDisbID(Integer moneyPakDisbID) {
			this.moneyPakDisbID = moneyPakDisbID;
			return self();
		}
		public T setTransactionReferenceNumber(
				String transactionReferenceNumber) {
			this.transactionReferenceNumber = transactionReferenceNumber;
			return self();
		}
		
		/**
		 * Example chain: new Builder().setMoneyPakNumber(n).setMoneyPakDisbID(id).create() returns
		 * a bean with transactionReferenceNumber still null.
		 */
		public GreenDotRequestBean create() {
			return new GreenDotRequestBean(this);
		}
	}

}
