package com.elledor.mobile.rest.bean.result;

public class OneRewardsResultBean extends ResultBean {

	/**
	 * All fields may be null. Nothing here checks that the SSO values are present together.
	 */
	private String ssoBaseURL;
	private String ssoUser;
	private String ssoToken;
	private String ssoHashUser;
	private String ssoHashToken;
	private String ssoURL;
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
	
	/**
	 * Base fields come first through super(init). Each value is then copied unchanged from the
	 * builder.
	 */
	protected OneRewardsResultBean(OneRewardsResultBean$Init<?> init) {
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
	

}
