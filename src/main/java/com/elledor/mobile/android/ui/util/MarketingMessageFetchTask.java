/*
 * Sends one marketing-message request off the main thread and reports the outcome to a callback on
 * the main thread. The manager creates a new task for each request, handing it the shared state
 * and an endpoint path. fetch builds a request bean, copies the campaign identifiers into it when
 * a state is present, and posts it as JSON using the manager's application context. Any exception
 * is stored in error, so onPostExecute calls exactly one of onError or onSuccess.
 */
package com.elledor.mobile.android.ui.util;

import android.os.AsyncTask;
import android.util.Log;

import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.rest.bean.MarketingMessageCampaignIDBean;
import com.elledor.mobile.rest.bean.request.MarketingMessageRequestBean;
import com.elledor.mobile.rest.bean.result.MarketingMessageResultBean;

final class MarketingMessageFetchTask extends AsyncTask<Void, Void, MarketingMessageResultBean> {
	private String url;
	private ResultCallback<MarketingMessageResultBean> callback;
	private MarketingMessageState state;
	/**
	 * Written only by fetch on the background thread and read in onPostExecute; when set, the
	 * result is ignored.
	 */
	private Exception error;
	/**
	 * Supplies the application context that the JSON request needs.
	 */
	final MarketingMessageManager manager;

	public MarketingMessageFetchTask(MarketingMessageManager manager, MarketingMessageState state, String url, ResultCallback<MarketingMessageResultBean> callback) {
		super();
		this.manager = manager;
		this.url = url;
		this.callback = callback;
		this.state = state;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MarketingMessageResultBean doInBackground(Void... params) {
		return fetch();
	}

	private MarketingMessageResultBean fetch() {
		MarketingMessageResultBean result = null;
		try {
			MarketingMessageRequestBean request = new MarketingMessageRequestBean();
			if (this.state != null){
				MarketingMessageCampaignIDBean campaignIDBean = new MarketingMessageCampaignIDBean();
				campaignIDBean.setCampaignID(this.state.campaignId);
				campaignIDBean.setCampaignInstanceID(this.state.campaignInstanceId);
				campaignIDBean.setContentInstanceID(this.state.contentInstanceId);
				// bind resets continued to false, so the first get after a new message leaves the
				// page view id out. continue, click and snooze set continued before starting their
				// task, so their requests carry it.
				if (this.state.continued){
					campaignIDBean.setPageViewID(this.state.pageViewId);
				}
				request.setCampaignIDBean(campaignIDBean);

			}
			JsonRequest jsonRequest = new JsonRequest(manager.appContext, request, url, MarketingMessageManager.postMethod);
			result = jsonRequest.execute(MarketingMessageResultBean.class);
		} catch (Exception e){
			// This runs on the background thread, so the error is handed over in onPostExecute.
			this.error = e;
			Log.w(MarketingMessageManager.LOG_TAG, e.getMessage(), e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(MarketingMessageResultBean result) {
		// Runs on the main thread after fetch returns; an error takes precedence over any result.
		if (error != null)
			callback.onError(error);
		else
			callback.onSuccess(result);
	}


}
