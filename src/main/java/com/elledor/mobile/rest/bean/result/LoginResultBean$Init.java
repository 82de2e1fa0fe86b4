package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CIPStatusBean;
import com.elledor.mobile.rest.bean.CustomerMessageBean;

/**
 * Self-typed builder base for LoginResultBean. Setters here and inherited ones return T, so calls
 * chain in any order. create() is overridden because the base would build a plain ResultBean.
 */
public abstract class LoginResultBean$Init<T extends LoginResultBean$Init<T>> extends ResultBean$Init<T> {
	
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

	protected LoginResultBean$Init() {
		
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
	public T setAccountType(CustomerMessageBean val) {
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
	
	@Override
	public LoginResultBean create() {
		return new LoginResultBean(this);
	}

	/**
	 * Re-declared abstract so every concrete builder must supply self().
	 */
	@Override
	protected abstract T self();
}
