/*
 * Carries marketing-message data as two nested beans, one for campaign identifiers and one for
 * display content, plus a flag telling whether a message is present. Besides the whole-bean
 * setters, it offers flat setters that each write one value into the matching nested bean,
 * creating that bean on first use. Callers can therefore fill it field by field without building
 * the nested objects themselves. It has no builder.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.MarketingMessageCampaignContentBean;
import com.elledor.mobile.rest.bean.MarketingMessageCampaignIDBean;

/**
 * Result object for Marketing messages
 *
 */
public class MarketingMessageResultBean extends ResultBean {
	
	private MarketingMessageCampaignIDBean campaignIDBean;
	private MarketingMessageCampaignContentBean campaignContentBean;
	/**
	 * Independent of the nested beans: filling campaign or content values does not set it, so a
	 * caller must set it explicitly, and it is false on a new instance.
	 */
	private boolean hasMarketingMessage;
	
	/**
	 * Replaces the whole identifier bean. Later flat setters such as setCampaignID write into the
	 * object passed here, so the caller's instance changes too. Passing null makes the next flat
	 * setter start a new empty bean.
	 */
	public void setCampaignIDBean(MarketingMessageCampaignIDBean campaignIDBean) {
		this.campaignIDBean = campaignIDBean;
	}
	
	public void setCampaignContentBean(MarketingMessageCampaignContentBean campaignContentBean) {
		this.campaignContentBean = campaignContentBean;
	}

	public MarketingMessageCampaignIDBean getCampaignIDBean() {
		return campaignIDBean;
	}

	public MarketingMessageCampaignContentBean getCampaignContentBean() {
		return campaignContentBean;
	}

	public boolean isHasMarketingMessage() {
		return hasMarketingMessage;
	}

	public void setHasMarketingMessage(boolean hasMarketingMessage) {
		this.hasMarketingMessage = hasMarketingMessage;
	}

	/**
	 * Each identifier setter lazily creates campaignIDBean, then sets one field. For example, on a
	 * fresh instance setCampaignID(7) creates the bean and stores 7, and a following
	 * setPageViewID(3) reuses that bean, so both values end up together.
	 */
	public void setPageViewID(Integer id) {
		if (campaignIDBean == null) campaignIDBean = new MarketingMessageCampaignIDBean();
		campaignIDBean.setPageViewID(id);
	}
	
	public void setCampaignID(Integer id) {
		if (campaignIDBean == null) campaignIDBean = new MarketingMessageCampaignIDBean();
		campaignIDBean.setCampaignID(id);
	}
	
	public void setCampaignInstanceID(Integer id) {
		if (campaignIDBean == null) campaignIDBean = new MarketingMessageCampaignIDBean();
		campaignIDBean.setCampaignInstanceID(id);
	}
	
	public void setContentInstanceID(Integer id) {
		if (campaignIDBean == null) campaignIDBean = new MarketingMessageCampaignIDBean();
		campaignIDBean.setContentInstanceID(id);
	}
	
	/**
	 * The content setters follow the same lazy pattern on campaignContentBean, which stays null
	 * until one of them, or setCampaignContentBean, is called.
	 */
	public void setMobileImageURL(String imageURL) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setMobileImageURL(imageURL);
	}
	
	public void setImageText(String imageText) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setImageText(imageText);
	}
	
	public void setMobileActionForward(String actionForward) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setMobileActionForward(actionForward);
	}
	
	public void setExternalActionForward(boolean external) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setExternalActionForward(external);
	}
	
	public void setMobileActionURL(String actionURL) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setMobileActionURL(actionURL);
	}
	
	public void setMobileSnoozeText(String snoozeText) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setMobileSnoozeText(snoozeText);
	}
	
	public void setMobileImageContentID(Integer imageContentID) {
		if (campaignContentBean == null) campaignContentBean = new MarketingMessageCampaignContentBean();
		campaignContentBean.setMobileImageContentID(imageContentID);
	}

}
