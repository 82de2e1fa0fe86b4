/*
 * Sends a direct deposit request off the UI thread and passes the result back to
 * DirectDepositActivity. onPreExecute shows a non-cancelable loading dialog. performRequest runs
 * on the worker thread and records no network, an expired session or a NetworkException in fields.
 * onPostExecute dismisses the dialog and calls one activity method chosen from those fields, with
 * the fixed request code the constructor sets.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.DirectDepositRequestBean;
import com.elledor.mobile.rest.bean.result.DirectDepositResultBean;

final class DirectDepositTask extends AsyncTask {
	private int requestCode;
	private DirectDepositRequestBean request;
	private String endpoint;
	private LoadingDialog progressDialog;
	final DirectDepositActivity activity;
	private boolean sessionExpired;
	private boolean noNetwork;
	private boolean showProgress;
	private Exception failure;

	/**
	 * No request code is taken as a parameter; the fixed code 10 set below is what showErrorDialog
	 * and handleResult receive.
	 */
	public DirectDepositTask(final DirectDepositActivity parent,
			final DirectDepositRequestBean request, final String endpoint) {
		this.progressDialog = null;
		this.sessionExpired = false;
		this.noNetwork = false;
		this.failure = null;
		this.showProgress = false;
		this.activity = parent;
		this.request = request;
		this.endpoint = endpoint;
		this.requestCode = 10;
		// This overrides the false default just above, so onPreExecute always shows the dialog.
		this.showProgress = true;
		this.progressDialog = new LoadingDialog(parent);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.showProgress) {
			this.progressDialog.setMessage(this.activity
					.getString(R.string.progress_loading));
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
		final DirectDepositResultBean resultBean = (DirectDepositResultBean) result;

		// A cancelled task runs no callback and leaves the dialog as it is.
		if (!this.isCancelled()) {
			if (this.showProgress && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}

			// Re-checked on the UI thread, so a session that lapsed during the request takes
			// priority over no network, a failure or a result.
			if (!this.activity.isLoggedIn()) {
				this.sessionExpired = true;
			}

			// Outcomes are checked in this order: expired session, no network, failure, result.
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

	private DirectDepositResultBean performRequest() {
		DirectDepositResultBean result = null;
		// No network and an expired session both leave the result null without making a
		// request. Only NetworkException is kept as the failure.
		if (!DirectDepositActivity.isNetworkConnected()) {
			this.noNetwork = true;
		} else if (!this.activity.isLoggedIn()) {
			this.sessionExpired = true;
		} else {
			try {
				result = new JsonRequest(this.activity.getBaseContext(),
						this.request, this.endpoint,
						RequestConstants.defaultMethod)
						.execute(DirectDepositResultBean.class);
			} catch (final NetworkException ex) {
				this.failure = ex;
			}
		}
		return result;
	}
}
