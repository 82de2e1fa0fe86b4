/*
 * Sends login credentials to the /login endpoint off the UI thread and reports back to
 * LoginActivity. onPreExecute always shows a non-cancelable logging-in dialog. performRequest
 * checks only network connectivity before sending and stores a NetworkException instead of
 * throwing it. onPostExecute dismisses the dialog and calls one of reloadData, resetUi, showError
 * or processResult based on the recorded fields.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.LoginRequestBean;
import com.elledor.mobile.rest.bean.result.LoginResultBean;

final class LoginTask extends AsyncTask {
	private LoginRequestBean request;
	final LoginActivity activity;
	private final LoadingDialog progressDialog;
	private boolean sessionExpired;
	private boolean noNetwork;
	private Exception failure;

    public LoginTask(final LoginActivity parent,
	    final LoginRequestBean request) {
	this.sessionExpired = false;
		this.noNetwork = false;
		this.failure = null;
		this.activity = parent;
		this.request = request;
		this.progressDialog = new LoadingDialog(parent);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.progressDialog.setMessage(this.activity
				.getString(R.string.progress_logging_in));
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return this.performRequest();
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final LoginResultBean resultBean = (LoginResultBean) result;

		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		// No network outranks a failure, and a failure outranks the result. The dialog is
		// dismissed before any of them is handled.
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

	/**
	 * Returns null when there is no network or when the request fails.
	 */
	private LoginResultBean performRequest() {
		LoginResultBean result = null;
		// Only connectivity is checked before sending; a logged-out user still reaches /login.
		if (!LoginActivity.isNetworkConnected()) {
			this.noNetwork = true;
		} else {
			// Only a NetworkException is caught and stored for showError; other exceptions from
			// the request are not caught here.
			try {
			    result = new JsonRequest(this.activity.getBaseContext(),
				    this.request, "/login",
				    LoginActivity.httpMethod).execute(LoginResultBean.class);
			} catch (final NetworkException ex) {
				this.failure = ex;
			}
		}
		return result;
	}
}
