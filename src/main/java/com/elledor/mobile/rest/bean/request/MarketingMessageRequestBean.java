/*
 * Request carrying a device type and a MarketingMessageCampaignIDBean of campaign identifiers.
 * Callers can set the whole campaign bean at once, or set single identifiers through four setters.
 * Those setters create the nested bean on first use and then write into it, so the IDs can be
 * given in any order.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.MarketingMessageCampaignIDBean;

public class MarketingMessageRequestBean extends RequestBean {

	/**
	 * Shared by the four ID setters, so after setCampaignIDBean(x) any later ID setter writes into
	 * x itself, changing the object the caller passed.
	 */
	private MarketingMessageCampaignIDBean campaignIDBean;
	
	private String deviceType;

	/**
	 * 
	 * @return MarketingMessageCampaignIDBean campaignIDBean
	 */
	public MarketingMessageCampaignIDBean getCampaignIDBean() {
		return campaignIDBean;
	}
	/**
	 * 
	 * @param campaignIDBean MarketingMessageCampaignIDBean
	 */
	public void setCampaignIDBean(MarketingMessageCampaignIDBean campaignIDBean) {
		this.campaignIDBean = campaignIDBean;
	}
	/**
	 * 
	 * @return deviceType String
	 */
	public String getDeviceType() {
		return deviceType;
	}
	/**
	 * 
	 * @param deviceType String
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	/**
	 * 
	 * @param pageViewID Integer
	 */
	public void setPageViewID(Integer pageViewID) {
		// The first ID setter builds an empty campaign bean and later ones reuse it, so
		// setPageViewID(1) followed by setCampaignID(2) leaves both values on one bean.
		if (campaignIDBean==null) {
			campaignIDBean = new MarketingMessageCampaignIDBean();
		}			
		campaignIDBean.setPageViewID(pageViewID);
	}
	/**
	 * 
	 * @param campaignID Integer
	 */
	public void setCampaignID(Integer campaignID) {
		if (campaignIDBean==null) {
			campaignIDBean = new MarketingMessageCampaignIDBean();
		}			
		campaignIDBean.setCampaignID(campaignID);
	}
	/**
	 * 
	 * @param campaignInstanceID Integer
	 */
	public void setCampaignInstanceID(Integer campaignInstanceID) {
		if (campaignIDBean==null) {
			campaignIDBean = new MarketingMessageCampaignIDBean();
		}			
		campaignIDBean.setCampaignInstanceID(campaignInstanceID);
	}
	/**
	 * 
	 * @param contentInstanceID Integer
	 */
	public void setContentInstanceID(Integer contentInstanceID) {
		if (campaignIDBean==null) {
			campaignIDBean = new MarketingMessageCampaignIDBean();
		}			
		campaignIDBean.setContentInstanceID(contentInstanceID);
	}
	
	
	
	

}
