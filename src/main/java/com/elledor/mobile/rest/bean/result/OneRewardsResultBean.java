/*
 * Adds single sign-on values (a base URL, a user, a token, a hashed user and a hashed token, a
 * full URL and a school ID) to the common ResultBean fields. It can be filled by setters or
 * through Builder, whose Init stores chained values and whose create() passes them to the
 * protected constructor. ResultBean copies the shared fields before this class copies its seven.
 */
package com.elledor.mobile.rest.bean.result;

public class OneRewardsResultBean extends ResultBean {

	private String ssoBaseURL;
	private String ssoUser;
	private String ssoToken;
	private String ssoHashUser;
	private String ssoHashToken;
	private String ssoURL;
	/**
	 * Integer, not int, so an unset school ID stays null here, unlike the primitive schoolID in
	 * LoginResultBean, which defaults to 0.
	 */
	private Integer schoolID;
	
	public OneRewardsResultBean(){}


	public String getSsoBaseURL() {
		return ssoBaseURL;
	}

	public void setSsoBaseURL(String ssoBaseURL) {
		this.ssoBaseURL = ssoBaseURL;
	}

	public String getSsoUser() {
		return ssoUser;
	}

	public void setSsoUser(String ssoUser) {
		this.ssoUser = ssoUser;
	}

	public String getSsoToken() {
		return ssoToken;
	}

	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	public String getSsoHashUser() {
		return ssoHashUser;
	}

	public void setSsoHashUser(String ssoHashUser) {
		this.ssoHashUser = ssoHashUser;
	}

	public String getSsoHashToken() {
		return ssoHashToken;
	}

	public void setSsoHashToken(String ssoHashToken) {
		this.ssoHashToken = ssoHashToken;
	}

	public String getSsoURL() {
		return ssoURL;
	}

	public void setSsoURL(String ssoURL) {
		this.ssoURL = ssoURL;
	}
	
	protected OneRewardsResultBean(Init<?> init) {
		super(init);
		this.ssoBaseURL = init.ssoBaseURL;
		this.ssoUser = init.ssoUser;
		this.ssoToken = init.ssoToken;
		this.ssoHashUser =init.ssoHashUser;
		this.ssoHashToken =init.ssoHashToken;
		this.ssoURL =init.ssoURL;
		this.schoolID = init.schoolID;
	
	}


	public Integer getSchoolID() {
		return schoolID;
	}

	public void setSchoolID(Integer schoolID) {
		this.schoolID = schoolID;
		
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Does not redeclare self(); it inherits the abstract one from ResultBean.Init, which Builder
	 * implements by returning itself so every setter can chain.
	 */
	public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {

	
		String ssoBaseURL;
		String ssoUser;
		String ssoToken;
		String ssoHashUser;
		String ssoHashToken;
		String ssoURL;
		Integer schoolID;
	
		protected Init() {
		
		}
		public T setSsoBaseURL(String val) {
			this.ssoBaseURL = val;
			return self();
		}
		public T setSsoUser(String val) {
			this.ssoUser = val;
			return self();
		}
		public T setSsoToken(String val) {
			this.ssoToken = val;
			return self();
		}
		public T setSsoHashUser(String val) {
			this.ssoHashUser = val;
			return self();
		}
		public T setSsoHashToken(String val) {
			this.ssoHashToken = val;
			return self();
		}
		public T setSsoURL(String val) {
			this.ssoURL = val;
			return self();
		}
	
		public T setSchoolID(Integer val) {
			this.schoolID = val;
			return self();
		}
	
		/**
		 * The covariant return lets callers skip a cast. Each call makes a new bean from the
		 * builder's current values.
		 */
		@Override
		public OneRewardsResultBean create() {
			return new OneRewardsResultBean(this);
		}
	}
}
