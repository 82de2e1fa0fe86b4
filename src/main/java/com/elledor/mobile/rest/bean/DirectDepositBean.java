/*
 * Holds a routing number and an account number as strings, set through setters or through
 * Builder.create().
 */
package com.elledor.mobile.rest.bean;

public class DirectDepositBean {

	private String routingNbr;
	private String accountNbr;

	public DirectDepositBean() {
	}
	
	public String getAccountNbr() {
		return accountNbr;
	}

	public void setAccountNbr(String accountNbr) {
		this.accountNbr = accountNbr;
	}

	public String getRoutingNbr() {
		return routingNbr;
	}

	public void setRoutingNbr(String routingNbr) {
		this.routingNbr = routingNbr;
	}

	/**
	 * Copies both numbers from the builder; either one stays null if it was never set.
	 */
	protected DirectDepositBean( Init<?> builder ) {
	    this.routingNbr = builder.routingNbr;
	    this.accountNbr = builder.accountNbr;
	}
	
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed builder base; setAccountNbr and setRoutingNbr may be chained in any order before
	 * create().
	 */
	public static abstract class Init<T extends Init<T>> {
		String routingNbr;
		String accountNbr;
		
		protected Init() {
		}
		
		public T setAccountNbr(String accountNbr) {
			this.accountNbr = accountNbr;
			return self();
		}
		
		public T setRoutingNbr(String routingNbr) {
			this.routingNbr = routingNbr;
			return self();
		}
		
		public DirectDepositBean create() {
			return new DirectDepositBean(this);
		}
		
		protected abstract T self();
	}
}
