/*
 * Holds four campaign-related Integer IDs, each null until set through its setter. The fields are
 * package-private, so code in the same package can also read them directly.
 */
package com.elledor.mobile.rest.bean;

public class MarketingMessageCampaignIDBean {
	Integer campaignID;
	Integer campaignInstanceID;
	Integer contentInstanceID;
	Integer pageViewID;



	public Integer getPageViewID() {
		return pageViewID;
	}

	public void setPageViewID(Integer pageViewID) {
		this.pageViewID = pageViewID;
	}

	public Integer getCampaignID() {
		return campaignID;
	}

	public void setCampaignID(Integer campaignID) {
		this.campaignID = campaignID;
	}

	public Integer getCampaignInstanceID() {
		return campaignInstanceID;
	}

	public void setCampaignInstanceID(Integer campaignInstanceID) {
		this.campaignInstanceID = campaignInstanceID;
	}

	public Integer getContentInstanceID() {
		return contentInstanceID;
	}

	public void setContentInstanceID(Integer contentInstanceID) {
		this.contentInstanceID = contentInstanceID;
	}


}
