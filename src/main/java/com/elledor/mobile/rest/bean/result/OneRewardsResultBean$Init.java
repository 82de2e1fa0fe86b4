package com.elledor.mobile.rest.bean.result;

/**
 * Self-typed builder base. T keeps chained setters, including inherited ones, returning the
 * concrete builder. schoolID is a nullable Integer, unlike the int in LoginResultBean.
 */
public abstract class OneRewardsResultBean$Init<T extends OneRewardsResultBean$Init<T>> extends ResultBean$Init<T> {

	
	String ssoBaseURL;
	String ssoUser;
	String ssoToken;
	String ssoHashUser;
	String ssoHashToken;
	String ssoURL;
	Integer schoolID;
	
	protected OneRewardsResultBean$Init() {
		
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
	 * Overrides create() to build a OneRewardsResultBean.
	 */
	@Override
	public OneRewardsResultBean create() {
		return new OneRewardsResultBean(this);
	}
}
