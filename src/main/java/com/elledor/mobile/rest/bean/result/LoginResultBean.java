/*
 * Adds login outcome values to the common ResultBean fields: a token, two flags, a minimum version
 * string, a timeout, an account type, a CustomerMessageBean, a CIPStatusBean and two integer IDs.
 * It offers mutable setters for direct use, plus a self-typed Init whose setters chain. Init's
 * create() passes the Init to the protected constructor, which lets ResultBean copy the base
 * fields before copying its own.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CIPStatusBean;
import com.elledor.mobile.rest.bean.CustomerMessageBean;

/**
 * Login result bean is what is sent back when we call Login
 *
 */
public class LoginResultBean extends ResultBean {
	
	private String token;
	private boolean showTC;
	private boolean appUpdate;
	private String minMobileVersion;
	/**
	 * timeoutInSeconds, bankPartnerID and schoolID are primitives, so a bean built without setting
	 * them reports 0 rather than null, and a caller cannot tell an unset value from a real 0. The
	 * two booleans likewise default to false.
	 */
	private int timeoutInSeconds;
	private String accountType;
	private CustomerMessageBean customerMessage;
	private CIPStatusBean cipStatus;
	private int bankPartnerID;
	private int schoolID;
		
	public LoginResultBean(){}
	
	public int getTimeoutInSeconds() {
		return timeoutInSeconds;
	}

	public void setTimeoutInSeconds(int timeoutInSeconds) {
		this.timeoutInSeconds = timeoutInSeconds;
	}

	public String getMinMobileVersion() {
		return minMobileVersion;
	}

	public void setMinMobileVersion(String minMobileVersion) {
		this.minMobileVersion = minMobileVersion;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isShowTC() {
		return showTC;
	}
	
	public void setShowTC(boolean showTC) {
		this.showTC = showTC;
	}
	
	public boolean isAppUpdate() {
		return appUpdate;
	}
	
	public void setAppUpdate(boolean appUpdate) {
		this.appUpdate = appUpdate;
	}
	
	public String getAccountType() {
		return accountType;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	
	public CustomerMessageBean getCustomerMessage() {
		return customerMessage;
	}
	
	public void setCustomerMessage(CustomerMessageBean customerMessage) {
		this.customerMessage = customerMessage;
	}
	
	public CIPStatusBean getCipStatus() {
		return cipStatus;
	}
	
	public void setCipStatus(CIPStatusBean cipStatus) {
		this.cipStatus = cipStatus;
	}
	
	public int getBankPartnerID() {
		return bankPartnerID;
	}
	
	public void setBankPartnerID(int bankPartnerID) {
		this.bankPartnerID = bankPartnerID;
	}
	
	public int getSchoolID() {
		return schoolID;
	}
	
	public void setSchoolID(int schoolID) {
		this.schoolID = schoolID;
	}
	
	/**
	 * Copies references, not contents: customerMessage and cipStatus are the same objects the
	 * builder holds, so any change made to one of those objects is seen by the builder and by
	 * every bean it has created.
	 */
	protected LoginResultBean(Init<?> init) {
		super(init);
		this.token = init.token; 
		this.showTC = init.showTC;
		this.appUpdate = init.appUpdate;
		this.minMobileVersion=init.minMobileVersion;
		this.timeoutInSeconds = init.timeoutInSeconds;
		this.accountType = init.accountType;
		this.customerMessage = init.customerMessage;
		this.cipStatus = init.cipStatus;
		this.bankPartnerID = init.bankPartnerID;
		this.schoolID = init.schoolID;
	}

	/**
	 * self() returns this, so a chain like
	 * setToken(t).setStatus(s).setTimeoutInSeconds(900).create() keeps the Builder type
	 * throughout.
	 */
	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {
	
		String token;
		boolean showTC;
		boolean appUpdate;
		String minMobileVersion;
		int timeoutInSeconds;
		String accountType;
		CustomerMessageBean customerMessage;
		CIPStatusBean cipStatus;
		int bankPartnerID;
		int schoolID;

		protected Init() {
		
		}
		public T setTimeoutInSeconds(int val) {
			this.timeoutInSeconds = val;
			return self();
		}
		public T setMinMobileVersion(String val) {
			this.minMobileVersion = val;
			return self();
		}
		public T setToken(String val) {
			this.token = val;
			return self();
		}
		public T setShowTC(boolean val) {
			this.showTC = val;
			return self();
		}
		public T setAppUpdate(boolean val) {
			this.appUpdate = val;
			return self();
		}
		public T setAccountType(String val) {
			this.accountType = val;
			return self();
		}
		public T setCustomerMessage(CustomerMessageBean val) {
			this.customerMessage = val;
			return self();
		}
		public T setCipStatus(CIPStatusBean val) {
			this.cipStatus = val;
			return self();
		}
		public T setBankPartnerID(int val) {
			this.bankPartnerID = val;
			return self();
		}
		public T setSchoolID(int val) {
			this.schoolID = val;
			return self();
		}
	
		/**
		 * Returns LoginResultBean rather than ResultBean, and builds a fresh bean on every call
		 * from whatever values the builder holds at that moment.
		 */
		@Override
		public LoginResultBean create() {
			return new LoginResultBean(this);
		}

		/**
		 * Repeats the abstract self() from ResultBean.Init. Any concrete subclass must return
		 * itself here, or the chained setters would hand back a different object than the one
		 * being filled.
		 */
		@Override
		protected abstract T self();
	}
}
