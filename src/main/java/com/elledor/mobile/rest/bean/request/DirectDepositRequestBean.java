/*
 * Request that adds no fields to RequestBean. Builder and Init let it be built with the inherited
 * chained setters, with create() passing the Init on to RequestBean's constructor.
 */
package com.elledor.mobile.rest.bean.request;

public class DirectDepositRequestBean extends RequestBean{
	
	public DirectDepositRequestBean(){
		super();
	}
	protected DirectDepositRequestBean(Init<?> init){
		super(init);
	}
	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
		
	}
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T>{
		
		protected Init() {
		}
		
		public DirectDepositRequestBean create(){
			return new DirectDepositRequestBean(this);
		}

	}
}
