/*
 * Sends a check capture request off the UI thread and hands the outcome to CheckCaptureActivity.
 * onPreExecute shows a non-cancelable loading dialog. doInBackground calls performRequest, which
 * records no network, an expired session or a NetworkException in fields. onPostExecute dismisses
 * the dialog and calls exactly one of reloadData, resetUi, showErrorDialog or handleResult. The
 * requestCode given to the constructor is passed back unchanged to showErrorDialog and
 * handleResult.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.CheckCaptureRequestBean;
import com.elledor.mobile.rest.bean.result.CheckCaptureResultBean;

final class CheckCaptureTask extends AsyncTask {
    private int requestCode;
    private CheckCaptureRequestBean request;
    private String endpoint;
    private LoadingDialog progressDialog;
    final CheckCaptureActivity activity;
    private boolean sessionExpired;
    private boolean noNetwork;
    private boolean showProgress;
    private Exception failure;

    public CheckCaptureTask(final CheckCaptureActivity parent, final int requestCode,
	    final CheckCaptureRequestBean request, final String endpoint) {
	this.progressDialog = null;
	this.sessionExpired = false;
	this.noNetwork = false;
	this.failure = null;
	this.showProgress = false;
	this.activity = parent;
	this.request = request;
	this.endpoint = endpoint;
	this.requestCode = requestCode;
	// Set after the false default above, so the dialog is always shown before the request and
	// dismissed in onPostExecute.
	this.showProgress = true;
	this.progressDialog = new LoadingDialog(parent);
    }

    @Override
    protected final void onPreExecute() {
	super.onPreExecute();
	if (this.showProgress) {
	    this.progressDialog.setMessage(this.activity.getString(R.string.progress_loading));
	    this.progressDialog.setCancelable(false);
	    this.progressDialog.show();
	}
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
	return this.performRequest();
    }

    @Override
    protected final void onPostExecute(final Object result) {
	final CheckCaptureResultBean resultBean = (CheckCaptureResultBean) result;

	// If the task was cancelled, no callback runs and the dialog is not dismissed here.
	if (!this.isCancelled()) {
	    if (this.showProgress && this.progressDialog.isShowing()) {
		this.progressDialog.dismiss();
	    }

	    // Login is re-checked on the UI thread, so a session that lapsed while the request ran is
	    // treated as expired even if a result or failure came back.
	    if (!activity.isLoggedIn()) {
		this.sessionExpired = true;
	    }

	    // The order is expired session, then no network, then failure, then result.
	    if (this.sessionExpired) {
		this.activity.reloadData();
	    } else if (this.noNetwork) {
		this.activity.resetUi();
	    } else if (this.failure != null) {
		this.activity.showErrorDialog(this.requestCode, this.failure);
	    } else {
		this.activity.handleResult(this.requestCode, resultBean);
	    }
	}
    }

    private CheckCaptureResultBean performRequest() {
	CheckCaptureResultBean result = null;
	// A request is made only if isNetworkConnected() returns true and the user is logged in;
	// otherwise the result stays null.
	if (!CheckCaptureActivity.isNetworkConnected()) {
	    this.noNetwork = true;
	} else if (!this.activity.isLoggedIn()) {
	    this.sessionExpired = true;
	} else {
	    // Only a NetworkException is stored as the failure; other exceptions from the request are
	    // not caught here.
	    try {
		result = new JsonRequest(this.activity.getBaseContext(), this.request, this.endpoint,
			RequestConstants.defaultMethod).execute(CheckCaptureResultBean.class);
	    } catch (NetworkException ex) {
		this.failure = ex;
	    }
	}
	return result;
    }
}
