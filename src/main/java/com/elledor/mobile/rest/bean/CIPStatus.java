/*
 * Holds verification state, account state and a CIP hold flag. An instance is built only through
 * Builder, since the sole constructor is protected and takes the builder.
 */
package com.elledor.mobile.rest.bean;

public class CIPStatus {
	
	private String verificationState;
	private String accountState;
	private boolean cipHold;
	
	public String getVerificationState() {
		return verificationState;
	}
	public void setVerificationState(String verificationState) {
		this.verificationState = verificationState;
	}
	public String getAccountState() {
		return accountState;
	}
	public void setAccountState(String accountState) {
		this.accountState = accountState;
	}
	public boolean getCipHold() {
		return cipHold;
	}
	public void setCipHold(boolean cipHold) {
		this.cipHold = cipHold;
	}

	/**
	 * Copies the builder's three values; fields not set on the builder stay null or false.
	 */
	protected CIPStatus( Init<?> builder ) {
	    this.verificationState = builder.verificationState;
	    this.accountState = builder.accountState;
	    this.cipHold = builder.cipHold;
	}
	
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Its fields are package-private, which lets the outer constructor read them and also lets
	 * other classes in this package read them.
	 */
	public static abstract class Init<T extends Init<T>> {
		String verificationState;
		String accountState;
		boolean cipHold;
		
		protected Init() {
		}
		
		public T setVerificationState(String verificationState) {
			this.verificationState = verificationState;
			return self();
		}
		
		public T setAccountState(String accountState) {
			this.accountState = accountState;
			return self();
		}
		
		/**
		 * cipHold is a primitive boolean, so it defaults to false when this setter is never
		 * called.
		 */
		public T setCipHold(boolean cipHold) {
			this.cipHold = cipHold;
			return self();
		}
		
		public CIPStatus create() {
			return new CIPStatus(this);
		}
		
		protected abstract T self();
	}
}
