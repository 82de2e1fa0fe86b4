/*
 * Sends a card on/off switch request off the UI thread and passes the outcome back to
 * CardOnOffActivity. The constructor builds a LoadingDialog, and onPreExecute shows it as
 * non-cancelable. doInBackground runs performRequest, which does not throw or return the problems
 * it meets; it records no network, an expired session or a NetworkException in fields.
 * onPostExecute then runs on the UI thread, dismisses the dialog and picks exactly one activity
 * callback from those fields.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.CardOnOffSwitchRequestBean;
import com.elledor.mobile.rest.bean.result.CardOnOffSwitchResultBean;

final class CardOnOffTask extends AsyncTask {
    private int requestCode;
    private CardOnOffSwitchRequestBean request;
    private String endpoint;
    private LoadingDialog progressDialog;
    final CardOnOffActivity activity;
    private boolean sessionExpired;
    private boolean noNetwork;
    private boolean showProgress;
    private Exception failure;

    public CardOnOffTask(final CardOnOffActivity parent, final int requestCode,
	    final CardOnOffSwitchRequestBean request, final String endpoint) {
	this.progressDialog = null;
	this.sessionExpired = false;
	this.noNetwork = false;
	this.failure = null;
	this.showProgress = false;
	this.activity = parent;
	this.request = request;
	this.endpoint = endpoint;
	this.requestCode = requestCode;
	// This overrides the false default set a few lines up, and nothing in this class sets it back,
	// so onPreExecute shows the dialog for every instance.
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
	// The cast runs before the cancel check; a null result from performRequest casts without
	// error.
	final CardOnOffSwitchResultBean resultBean = (CardOnOffSwitchResultBean) result;

	// When the task was cancelled, nothing below runs, not even the dialog dismissal.
	if (!this.isCancelled()) {
	    if (this.showProgress && this.progressDialog.isShowing()) {
		this.progressDialog.dismiss();
	    }

	    // This is re-checked on the UI thread, so a session that expired during the request
	    // outranks no network, failure and result.
	    if (!activity.isLoggedIn()) {
		this.sessionExpired = true;
	    }

	    if (this.sessionExpired) {
		this.activity.reloadData();
	    } else if (this.noNetwork) {
		this.activity.resetUi();
	    } else if (this.failure != null) {

		/*
		 * show unable to get status on error instead of server error
		 */
		if (this.failure instanceof NetworkException && (this.requestCode == 11)) {
		    // For request code 11, a new exception carrying the card_onOff_status_unknown text is
		    // shown, with the NetworkException kept as its cause. Other request codes show the raw
		    // failure.
		    final Exception statusFailure = new Exception(
			    activity.getResources().getString(R.string.card_onOff_status_unknown),
			    this.failure);
		    this.activity.showErrorDialog(this.requestCode, statusFailure);
		} else {
		    this.activity.showErrorDialog(this.requestCode, this.failure);
		}
	    } else {
		this.activity.handleResult(this.requestCode, resultBean);
	    }

	}
    }

    private CardOnOffSwitchResultBean performRequest() {
	CardOnOffSwitchResultBean result = null;
	if (!CardOnOffActivity.isNetworkConnected()) {
	    this.noNetwork = true;
	} else if (!this.activity.isLoggedIn()) {
	    this.sessionExpired = true;
	} else {
	    // Only a NetworkException is caught and stored for onPostExecute; any other exception from
	    // the request is not caught here.
	    try {
		result = new JsonRequest(this.activity.getBaseContext(), this.request, this.endpoint,
			RequestConstants.defaultMethod).execute(CardOnOffSwitchResultBean.class);
	    } catch (NetworkException ex) {
		this.failure = ex;
	    }
	}
	return result;
    }
}
