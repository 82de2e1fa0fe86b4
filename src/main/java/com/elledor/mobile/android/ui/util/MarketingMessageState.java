/*
 * Holds the currently bound marketing message: the campaign ids sent with each request, the text
 * and action the manager reads, and flags for visibility, snoozing and continuation. bind replaces
 * all of these from a fresh server response and resets continued and visible, so a new message
 * starts hidden and unreported.
 */
package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.rest.bean.MarketingMessageCampaignContentBean;
import com.elledor.mobile.rest.bean.MarketingMessageCampaignIDBean;

/**
 * Shared between the main thread and background tasks. bind, show and hide are synchronized
 * on the instance.
 */
public final class MarketingMessageState {
	public int campaignId;
	public int campaignInstanceId;
	public int contentInstanceId;
	String imageText;
	String actionForward;
	boolean externalActionForward;
	String actionUrl;
	String snoozeText;
	boolean visible,snoozable,continued;
	/**
	 * Both ids start at -1 before any bind or response.
	 */
	int imageContentId = -1;
	int pageViewId = -1;
	
	public synchronized void bind(MarketingMessageCampaignIDBean campaignIDBean, MarketingMessageCampaignContentBean campaignContentBean) {
		this.campaignId = campaignIDBean.getCampaignID();
		this.campaignInstanceId = campaignIDBean.getCampaignInstanceID();
		this.contentInstanceId = campaignIDBean.getContentInstanceID();
		this.imageText  = campaignContentBean.getImageText();
		this.actionForward = campaignContentBean.getMobileActionForward();
		this.actionUrl = campaignContentBean.getMobileActionURL();
		this.snoozeText = campaignContentBean.getMobileSnoozeText();
		this.imageContentId = campaignContentBean.getMobileImageContentID();
		this.externalActionForward = campaignContentBean.isExternalActionForward();
		this.continued = false;
		this.visible = false;
		// snoozable follows the snooze text: null or empty text means the message cannot be
		// snoozed.
		this.snoozable = this.snoozeText != null && this.snoozeText.length() > 0;
	}
	public synchronized void show() {
		this.visible = true;
	}
	public synchronized void hide() {
		this.visible = false;
	}

}
