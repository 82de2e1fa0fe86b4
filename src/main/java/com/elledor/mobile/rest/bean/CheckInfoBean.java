/*
 * Holds a deposit amount and the front and rear image tokens. An instance is made either with the
 * no-arg constructor and setters or with Builder.create().
 */
package com.elledor.mobile.rest.bean;

public class CheckInfoBean {
	/**
	 * A primitive double, so an unset amount reads as 0.0 rather than null.
	 */
	private double depositAmount;

	private String frontImageToken;

	private String rearImageToken;

	public CheckInfoBean() {
	}

	public double getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(double depositAmount) {
		this.depositAmount = depositAmount;
	}

	public String getFrontImageToken() {
		return frontImageToken;
	}

	public void setFrontImageToken(String frontImageToken) {
		this.frontImageToken = frontImageToken;
	}

	public String getRearImageToken() {
		return rearImageToken;
	}

	public void setRearImageToken(String rearImageToken) {
		this.rearImageToken = rearImageToken;
	}

	/**
	 * Copies the amount and both tokens from the builder; tokens not set stay null.
	 */
	protected CheckInfoBean(CheckInfoBean.Init<?> builder) {
		this.depositAmount = builder.depositAmount;
		this.frontImageToken = builder.frontImageToken;
		this.rearImageToken = builder.rearImageToken;
	}

	public static class Builder extends CheckInfoBean.Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Fields are package-private so the outer constructor can read them; setters return self() for
	 * chaining.
	 */
	public static abstract class Init<T extends CheckInfoBean.Init<T>> {
		double depositAmount;
		String frontImageToken;
		String rearImageToken;

		protected Init() {
		}

		public T setFrontImageToken(String frontImageToken) {
			this.frontImageToken = frontImageToken;
			return self();
		}

		public T setRearImageToken(String rearImageToken) {
			this.rearImageToken = rearImageToken;
			return self();
		}

		public T setDepositAmount(double depositAmount) {
			this.depositAmount = depositAmount;
			return self();
		}

		public CheckInfoBean create() {
			return new CheckInfoBean(this);
		}

		protected abstract T self();
	}
}
