/*
 * Fetches the top help topics from the /easyHelp/topN endpoint off the UI thread and passes them
 * to EasyHelpActivity. No dialog of its own is shown in onPreExecute; onPostExecute calls
 * activity.hideProgress instead. performRequest records no network, an expired session or any
 * exception in fields. onPostExecute picks reloadData, resetUi, showError or processResult from
 * those fields.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.rest.bean.request.EasyHelpRequestBean;
import com.elledor.mobile.rest.bean.result.EasyHelpResultBean;

final class EasyHelpTask extends AsyncTask {
    private EasyHelpRequestBean request;
    final EasyHelpActivity activity;
    private boolean sessionExpired;
    private boolean noNetwork;
    private Exception failure;

    public EasyHelpTask(final EasyHelpActivity parent, final EasyHelpRequestBean request) {
	this.sessionExpired = false;
	this.noNetwork = false;
	this.failure = null;
	this.activity = parent;
	this.request = request;
    }

    @Override
    protected final void onPreExecute() {
	super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
	return this.performRequest();
    }

    @Override
    protected final void onPostExecute(final Object result) {
	final EasyHelpResultBean resultBean = (EasyHelpResultBean) result;
	// The list is tapped once the topics (or an error) arrive, so the loading dialog goes now.
	this.activity.hideProgress();

	// Login is not re-checked here, so only an expiry seen before the request counts.
	if (this.sessionExpired) {
	    this.activity.reloadData();
	} else if (this.noNetwork) {
	    this.activity.resetUi();
	} else if (this.failure != null) {
	    this.activity.showError(this.failure);
	} else {
	    this.activity.processResult(resultBean);
	}
    }

    private EasyHelpResultBean performRequest() {
	EasyHelpResultBean result = null;
	if (!EasyHelpActivity.isNetworkConnected()) {
	    this.noNetwork = true;
	} else if (!this.activity.isLoggedIn()) {
	    this.sessionExpired = true;
	} else {
	    // Any Exception, not only NetworkException, is stored and later shown through showError.
	    try {
		result = new JsonRequest(this.activity.getBaseContext(), this.request,
			"/easyHelp/topN", EasyHelpActivity.httpMethod)
			.execute(EasyHelpResultBean.class);
	    } catch (Exception ex) {
		this.failure = ex;
	    }
	}
	return result;
    }
}
