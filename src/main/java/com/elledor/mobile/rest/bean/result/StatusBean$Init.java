package com.elledor.mobile.rest.bean.result;

import java.util.ArrayList;

/**
 * Self-typed builder base. Lists given to setErrors or setWarnings are passed by reference, so
 * they are shared with the built StatusBean.
 */
public abstract class StatusBean$Init<T extends StatusBean$Init<T>> {
	
	boolean isAuthenticated = false;
	boolean isSuccess = false;
	boolean isCoreAvailable;
	Integer userID;
	ArrayList<String> errors;
	ArrayList<String> warnings;
	
	protected StatusBean$Init() {
		
	}
	public T setAuthenticated(boolean val) {
		this.isAuthenticated = val;
		return self();
	}
	public T setSuccess(boolean val) {
		this.isSuccess = val;
		return self();
	}
	public T setCoreAvailable(boolean val) {
		this.isCoreAvailable = val;
		return self();
	}
	public T setUserID(Integer val) {
		this.userID = val;
		return self();
	}
	public T setErrors(ArrayList<String> val) {
		this.errors = val;
		return self();
	}
	public T setWarnings(ArrayList<String> vals) {
		this.warnings = vals;
		return self();
	}
	
	protected abstract T self();
	public StatusBean create() {
		return new StatusBean(this);
	}
}
