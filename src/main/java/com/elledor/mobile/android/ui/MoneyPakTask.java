/*
 * Sends a GreenDotRequestBean to the given endpoint off the UI thread and hands the outcome to
 * MoneyPakActivity. onPreExecute shows a non-cancelable loading dialog. performRequest checks
 * network connectivity, then sends, storing a NetworkException instead of throwing it.
 * onPostExecute dismisses the dialog and calls reloadData, resetUi, showError or handleResult with
 * the fixed request code 2. getProgressDialog exposes the same dialog instance to callers.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.GreenDotRequestBean;
import com.elledor.mobile.rest.bean.result.GreenDotResultBean;

final class MoneyPakTask extends AsyncTask {
    private int requestCode;
    private GreenDotRequestBean request;
    private String endpoint;
    private final LoadingDialog progressDialog;
    final MoneyPakActivity activity;
    private boolean sessionExpired;
    private boolean noNetwork;
    private Exception failure;

    public MoneyPakTask(final MoneyPakActivity parent, final GreenDotRequestBean request,
	    final String endpoint) {
	this.sessionExpired = false;
	this.noNetwork = false;
	this.failure = null;
	this.activity = parent;
	this.request = request;
	this.endpoint = endpoint;
	// The fixed code 2 is passed back only through handleResult; showError receives no code.
	this.requestCode = 2;
	this.progressDialog = new LoadingDialog(parent);
    }

    @Override
    protected final void onPreExecute() {
	super.onPreExecute();
	this.progressDialog.setMessage(this.activity.getString(R.string.progress_loading));
	this.progressDialog.setCancelable(false);
	this.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
	return this.performRequest();
    }

    @Override
    protected final void onPostExecute(final Object result) {
	final GreenDotResultBean resultBean = (GreenDotResultBean) result;

	// There is no isCancelled check and no login re-check here, so the outcome rests only on the
	// flags set by performRequest.
	if (this.progressDialog.isShowing()) {
	    this.progressDialog.dismiss();
	}

	if (this.sessionExpired) {
	    this.activity.reloadData();
	} else if (this.noNetwork) {
	    this.activity.resetUi();
	} else if (this.failure != null) {
	    this.activity.showError(this.failure);
	} else {
	    this.activity.handleResult(this.requestCode, resultBean);
	}
    }

    private GreenDotResultBean performRequest() {
	GreenDotResultBean result = null;
	// No login check is made; the request is sent whenever the network is connected.
	if (!MoneyPakActivity.isNetworkConnected()) {
	    this.noNetwork = true;
	} else {
	    try {
		result = new JsonRequest(this.activity.getBaseContext(), this.request,
			this.endpoint, RequestConstants.defaultMethod).execute(GreenDotResultBean.class);
	    } catch (final NetworkException ex) {
		this.failure = ex;
	    }
	}
	return result;
    }

    public final LoadingDialog getProgressDialog() {
	return this.progressDialog;
    }
}
