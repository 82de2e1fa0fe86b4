/*
 * Holds a call's outcome flags (authenticated, success and core-available), plus a user ID and
 * lists of error and warning strings. It stands apart from ResultBean but follows the same shape:
 * plain setters, a constructor taking only a user ID, and a self-typed Init whose create() passes
 * its values to the protected constructor. setError and setWarning build their lists on demand.
 */
package com.elledor.mobile.rest.bean.result;

import java.util.ArrayList;

public class StatusBean {
	
	private boolean isAuthenticated = false;
	private boolean isSuccess = false;
	/**
	 * Has no initializer, so it is false on every path unless set, like the two flags above it.
	 */
	private boolean isCoreAvailable;
	private Integer userID;
	private ArrayList<String> errors;
	private ArrayList<String> warnings;
	
	public StatusBean(){}
	
	protected StatusBean(Init<?> init) {
		this.isAuthenticated = init.isAuthenticated;
		this.isSuccess = init.isSuccess;
		this.isCoreAvailable = init.isCoreAvailable;
		this.userID = init.userID;
		this.errors = init.errors;
		this.warnings = init.warnings;
	}
	/**
	 * Sets only the user ID. Both flags start false, and both lists stay null until an error or
	 * warning is added.
	 */
	public StatusBean(Integer userID) {
		this.setUserID(userID);
	}
	
	public boolean isAuthenticated() {
		return isAuthenticated;
	}
	
	public void setAuthenticated(boolean isAuthenticated) {
		this.isAuthenticated = isAuthenticated;
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}
	
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	
	public boolean isCoreAvailable() {
		return isCoreAvailable;
	}
	
	public void setCoreAvailable(boolean isCoreAvailable) {
		this.isCoreAvailable = isCoreAvailable;
	}
	
	public Integer getUserID() {
		return userID;
	}
	
	public void setUserID(Integer userID) {
		this.userID = userID;
	}
	
	public ArrayList<String> getErrors() {
		return errors;
	}
	
	public void setErrors(ArrayList<String> errors) {
		this.errors = errors;
	}
	
	/**
	 * Appends one entry, creating the list first when it is null, and adds duplicates and null as
	 * given. For example, two calls to setError("x") on a new StatusBean leave errors as [x, x].
	 * After setErrors(list), later setError calls append to that caller's list.
	 */
	public void setError(String error) {
		if (errors == null) {
			this.errors = new ArrayList<String>();
		}
		
		errors.add(error);
	}
	
	public ArrayList<String> getWarnings() {
		return warnings;
	}
	
	public void setWarnings(ArrayList<String> warnings) {
		this.warnings = warnings;
	}
	
	/**
	 * Follows the same lazy append rule as setError, applied to warnings.
	 */
	public void setWarning(String warning) {
		if (warnings == null) {
			this.warnings = new ArrayList<String>();
		}
		
		warnings.add(warning);
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> {
	
		boolean isAuthenticated = false;
		boolean isSuccess = false;
		boolean isCoreAvailable;
		Integer userID;
		ArrayList<String> errors;
		ArrayList<String> warnings;
	
		protected Init() {
		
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
		/**
		 * Passes the list references on, so the bean and the builder share one errors list and one
		 * warnings list.
		 */
		public StatusBean create() {
			return new StatusBean(this);
		}
	}
}
