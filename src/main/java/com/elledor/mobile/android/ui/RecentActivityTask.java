package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.rest.bean.request.RecentActivityRequestBean;
import com.elledor.mobile.rest.bean.result.RecentActivityResultBean;

/**
 * Runs one recent-activity request off the UI thread and hands the outcome back to the activity on
 * the UI thread.
 */
final class RecentActivityTask extends AsyncTask<Object, Integer, RecentActivityResultBean> {
	private RecentActivityRequestBean request; // the parameters for the service call
	private boolean notLoggedIn = false; // set when the user is no longer logged in
	private boolean noNetwork = false; // set when there is no network
	private Exception error = null; 
	final RecentActivityActivity activity;

	@Override
	protected final void onPostExecute(RecentActivityResultBean result) {
		// Outcomes are checked in fixed priority: logged out first, then the network check, then a
		// request error, and only then the result.
		if (notLoggedIn) {
			this.activity.reloadData();
		}
		else if (noNetwork) {
			this.activity.resetUi();
		}
		else if (this.error != null) {
			this.activity.showError(error);
		}
		else {
			this.activity.processResult(result);
		}
	}				

	public RecentActivityTask(RecentActivityActivity activity, RecentActivityRequestBean request) {
		super();
		this.activity = activity;
		this.request = request;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}

	protected final RecentActivityResultBean doInBackground(Object[] arguments) {
		return fetch();
	}

	private RecentActivityResultBean fetch() {
		RecentActivityResultBean result = null;
		// noNetwork is set when isNetworkConnected() returns false. The login check and the request
		// run only when it returns true.
		if (!RecentActivityActivity.isNetworkConnected()) {
		    this.noNetwork = true;
		}
		else if (!this.activity.isLoggedIn()) {
			this.notLoggedIn = true;
		}
		else {
			try {
				JsonRequest jreq = new JsonRequest(this.activity.getBaseContext(), this.request, "/activity", RecentActivityActivity.METHOD);
				result = jreq.execute(RecentActivityResultBean.class);
			}
			catch (Exception e) {
				this.error = e;
			}
		}
		return result;
	}
}
