package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CIPStatusBean;
import com.elledor.mobile.rest.bean.CustomerMessageBean;

/**
 * Login result bean is what is sent back when we call Login
 *
 */
public class LoginResultBean extends ResultBean {
	
	private String token;
	/**
	 * showTC and appUpdate are false when never set.
	 */
	private boolean showTC;
	private boolean appUpdate;
	private String minMobileVersion;
	/**
	 * timeoutInSeconds, bankPartnerID and schoolID are primitive ints. They are 0 when never set,
	 * so 0 cannot be told apart from absent.
	 */
	private int timeoutInSeconds;
	private String accountType;
	private CustomerMessageBean customerMessage;
	private CIPStatusBean cipStatus;
	private int bankPartnerID;
	private int schoolID;
		
	/**
	 * No-argument constructor for filling the bean through setters. Object fields stay null.
	 */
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
	 * Base fields are copied first through super(init). customerMessage and cipStatus are then
	 * taken as the same references the builder holds, not copies.
	 */
	protected LoginResultBean(LoginResultBean$Init<?> init) {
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

}
