/*
 * Carries the same three fields as CIPStatus, verification state, account state and CIP hold.
 * Unlike CIPStatus it also has a public no-arg constructor, so it can be filled with setters as
 * well as through Builder.
 */
package com.elledor.mobile.rest.bean;

public class CIPStatusBean {
	
	private String verificationState;
	private String accountState;
	private boolean cipHold;
	
	public CIPStatusBean() {
	}
	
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
	 * Builder values are copied one to one; an unset string stays null and an unset cipHold stays
	 * false.
	 */
	protected CIPStatusBean( Init<?> builder ) {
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
	 * Self-typed builder base, so setters chained on Builder return Builder, and create() produces
	 * a CIPStatusBean.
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
		
		public T setCipHold(boolean cipHold) {
			this.cipHold = cipHold;
			return self();
		}
		
		public CIPStatusBean create() {
			return new CIPStatusBean(this);
		}
		
		protected abstract T self();
	}
}
