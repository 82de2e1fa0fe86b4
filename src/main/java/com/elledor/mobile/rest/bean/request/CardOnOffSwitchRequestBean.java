/*
 * Request to switch a card on or off, adding one flag to the RequestBean base. Builder closes the
 * self-typed Init, whose setTurnOnCard chains with the inherited setters before create() passes
 * the Init to the protected constructor.
 */
package com.elledor.mobile.rest.bean.request;

public class CardOnOffSwitchRequestBean extends RequestBean {

	
	/**
	 * Defaults to false in both the bean and the Init, so a request built without
	 * setTurnOnCard(true) carries false.
	 */
	private boolean turnOnCard;

	/**
	 * @return the turnOnCard
	 */
	public boolean isTurnOnCard() {
		return turnOnCard;
	}

	/**
	 * @param turnOnCard the turnOnCard to set
	 */
	public void setTurnOnCard(boolean turnOnCard) {
		this.turnOnCard = turnOnCard;
	}
	
	/**The constructor
	 * @param init
	 */
	protected CardOnOffSwitchRequestBean(Init<?> init) {
		super(init);
		this.turnOnCard = init.turnOnCard;
	}

	public CardOnOffSwitchRequestBean() {
		super();
	}
	
	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
		
	}
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {
		
		boolean turnOnCard;

		protected Init() {
		}
		
		public T setTurnOnCard(boolean turnOnCard){
			this.turnOnCard = turnOnCard;
			return self();
		}
		
		public CardOnOffSwitchRequestBean create(){
			return new CardOnOffSwitchRequestBean(this);
		}
		
	}
	
	
}
