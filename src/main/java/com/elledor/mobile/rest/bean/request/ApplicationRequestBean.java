/*
 * Request flags that say which extra data the caller asks for: balance, modules and features, each
 * false unless set. The bean can be filled by its setters after the public constructor, or through
 * Builder. Builder's chained Init setters collect the flags before create() copies them into a new
 * bean.
 */
package com.elledor.mobile.rest.bean.request;

public class ApplicationRequestBean {

	/**
	 * The explicit false matches the boolean default, and the Init fields use the same defaults,
	 * so a bean built without any setter call has all three flags off.
	 */
	boolean needBalance = false;
	boolean needModules = false;
	boolean needFeatures = false;
	
	public ApplicationRequestBean() {
		super();
	}
	protected ApplicationRequestBean(Init<?> init) {
		this.needBalance = init.needBalance;
		this.needModules = init.needModules;
		this.needFeatures = init.needFeatures;
	}
	
	public boolean isNeedBalance() {
		return needBalance;
	}

	public void setNeedBalance(boolean needBalance) {
		this.needBalance = needBalance;
	}

	public boolean isNeedModules() {
		return needModules;
	}

	public void setNeedModules(boolean needModules) {
		this.needModules = needModules;
	}

	public boolean isNeedFeatures() {
		return needFeatures;
	}

	public void setNeedFeatures(boolean needFeatures) {
		this.needFeatures = needFeatures;
	}

	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
	}
	/**
	 * Does not extend RequestBean.Init, so only these three flags can be set through it.
	 */
	public static abstract class Init<T extends Init<T>>{
		boolean needBalance = false;
		boolean needModules = false;
		boolean needFeatures = false;
		
		protected Init() {
		}
		
		protected abstract T self();
		
		public T setNeedBalance(boolean needBalance){
			this.needBalance = needBalance;
			return self();
		}
		public T setNeedModules(boolean needModules){
			this.needModules = needModules;
			return self();
		}
		public T setNeedFeatures(boolean needFeatures){
			this.needFeatures = needFeatures;
			return self();
		}
		
		/**
		 * Each call makes a new bean from the current flags, so one Init can produce several
		 * beans.
		 */
		public ApplicationRequestBean create(){
			return new ApplicationRequestBean(this);
					
		}
				
		
	}
	
}
