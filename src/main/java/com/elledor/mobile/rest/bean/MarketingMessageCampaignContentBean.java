/*
 * Holds the content of a marketing message: image URL, image text, action forward, action URL,
 * snooze text, an external-forward flag and an image content ID. The fields are public, so callers
 * may use them directly or through the getters and setters.
 */
package com.elledor.mobile.rest.bean;

public class MarketingMessageCampaignContentBean {
	public String mobileImageURL;
	public String mobileActionForward;
	
	public String mobileActionURL;
	public String imageText;
	public String mobileSnoozeText;
	
	/**
	 * A primitive boolean that defaults to false, and it is the only field here with an is-style
	 * getter.
	 */
	public boolean externalActionForward;
	/**
	 * Boxed, so it is null until set, which is a different value from 0.
	 */
	public Integer mobileImageContentID;
	
	public boolean isExternalActionForward(){
		return externalActionForward;
	}
	
	public void setExternalActionForward(boolean externalActionForward)
	{
		this.externalActionForward=externalActionForward;
	}

	
	public String getMobileImageURL() {
		return mobileImageURL;
	}


	public String getImageText() {
		return imageText;
	}

	public String getMobileActionForward() {
		return mobileActionForward;
	}

	public String getMobileActionURL() {
		return mobileActionURL;
	}

	public String getMobileSnoozeText() {
		return mobileSnoozeText;
	}



	public void setMobileImageURL(String mobileImageURL) {
		this.mobileImageURL = mobileImageURL;
	}

	public void setImageText(String imageText) {
		this.imageText = imageText;
	}

	public void setMobileActionForward(String mobileActionForward) {
		this.mobileActionForward = mobileActionForward;
	}

	public void setMobileActionURL(String mobileActionURL) {
		this.mobileActionURL = mobileActionURL;
	}

	public void setMobileSnoozeText(String mobileSnoozeText) {
		this.mobileSnoozeText = mobileSnoozeText;
	}



	public Integer getMobileImageContentID() {
		return mobileImageContentID;
	}

	public void setMobileImageContentID(Integer mobileImageContentID) {
		this.mobileImageContentID = mobileImageContentID;
	}
	
	
}
