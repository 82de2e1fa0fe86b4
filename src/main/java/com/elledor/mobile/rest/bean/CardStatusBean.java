/*
 * Describes a card's on/off state: whether it is turned off, the days until it comes back on, the
 * last four card digits and a premier flag. It can be filled through setters after the public
 * no-arg constructor or built in one chain through Builder.create().
 */
package com.elledor.mobile.rest.bean;

public class CardStatusBean {

	private boolean turnedOff;
	/**
	 * A boxed Integer, so it can be null, which is a different value from 0.
	 */
	private Integer daysTillCardBackOn;
	private String cardNumberLast4;
	private boolean premier;

	public CardStatusBean() {
	}
	
	public boolean isTurnedOff() {
		return turnedOff;
	}

	public void setTurnedOff(boolean turnedOff) {
		this.turnedOff = turnedOff;
	}

	public Integer getDaysTillCardBackOn() {
		return daysTillCardBackOn;
	}

	public void setDaysTillCardBackOn(Integer daysTillCardBackOn) {
		this.daysTillCardBackOn = daysTillCardBackOn;
	}


	public String getCardNumberLast4() {
		return cardNumberLast4;
	}

	public void setCardNumberLast4(String cardNumberLast4) {
		this.cardNumberLast4 = cardNumberLast4;
	}
	
	public void setPremier(boolean premier) {
		this.premier = premier;
	}

	public boolean isPremier() {
		return premier;
	}

	/**
	 * Copies all four builder fields; an unset daysTillCardBackOn stays null and unset booleans
	 * stay false.
	 */
	protected CardStatusBean(Init<?> builder) {
		this.turnedOff = builder.turnedOff;
		this.daysTillCardBackOn = builder.daysTillCardBackOn;
		this.cardNumberLast4 = builder.cardNumberLast4;
		this.premier = builder.premier;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed base builder whose setters return T, so Builder chains such as
	 * setTurnedOff(true).setPremier(false).create() compile.
	 */
	public static abstract class Init<T extends Init<T>> {
		boolean turnedOff;
		Integer daysTillCardBackOn;
		String cardNumberLast4;
		boolean premier;

		protected Init() {
		}

		public T setTurnedOff(boolean turnedOff) {
			this.turnedOff = turnedOff;
			return self();
		}

		public T setDaysTillCardBackOn(Integer daysTillCardBackOn) {
			this.daysTillCardBackOn = daysTillCardBackOn;
			return self();
		}

		public T setCardNumberLast4(String cardNumberLast4) {
			this.cardNumberLast4 = cardNumberLast4;
			return self();
		}
	
		public T setPremier(boolean premier) {
			this.premier = premier;
			return self();
		}

		public CardStatusBean create() {
			return new CardStatusBean(this);
		}

		protected abstract T self();
	}

}
