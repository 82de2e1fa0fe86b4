package com.elledor.mobile.android.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.BillPayRecipientRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayRecipientResultBean;

/**
 * Runs one request off the UI thread and hands the outcome back to the activity. Each finished,
 * uncancelled run calls exactly one of reloadData, resetUi, showErrorDialog or handleResult.
 */
final class BillPayRecipientTask extends AsyncTask {
	private int requestCode;
	private BillPayRecipientRequestBean request;
	private String endpoint;
	private LoadingDialog progressDialog;
	final BillPayRecipientActivity activity;
	private boolean sessionExpired;
	private boolean noNetwork;
	private boolean showProgress;
	private Exception failure;

	/**
	 * 
	 * @param parent
	 *            Calling activity.
	 * @param requestCode
	 *            Code passed back to the activity with the result.
	 * @param request
	 *            An instance of the request bean.
	 * @param endpoint
	 *            REST endpoint to call.
	 */
	public BillPayRecipientTask(final BillPayRecipientActivity parent,
			final int requestCode, final BillPayRecipientRequestBean request,
			final String endpoint) {
		this.sessionExpired = false;
		this.noNetwork = false;
		this.failure = null;
		this.progressDialog = null;
		this.showProgress = false;
		this.activity = parent;
		this.requestCode = requestCode;
		this.request = request;
		this.endpoint = endpoint;
		this.showProgress = true;
		this.progressDialog = new LoadingDialog(parent);
		// Cancelling the loading dialog acts as a back press on the activity. onPreExecute makes
		// the dialog non-cancelable, so the back key does not trigger this while it is shown.
		this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public final void onCancel(final DialogInterface dialog) {
				BillPayRecipientTask.this.activity.onBackPressed();
			}
		});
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
		final BillPayRecipientResultBean resultBean = (BillPayRecipientResultBean) result;
		// A cancelled task leaves the dialog as it is and reports nothing to the activity.
		if (!this.isCancelled()) {
			if (this.showProgress && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}

			// Login is checked again on the UI thread because the session can end while the
			// request runs. An expired session then outranks every other outcome.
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

	private BillPayRecipientResultBean performRequest() {
		BillPayRecipientResultBean result = null;
		// If isNetworkConnected() returns false or the user is logged out, no request is made and the
		// result stays null. Any exception from the request is stored for onPostExecute rather
		// than thrown.
		if (!BillPayRecipientActivity.isNetworkConnected()) {
			this.noNetwork = true;
		} else if (!this.activity.isLoggedIn()) {
			this.sessionExpired = true;
		} else {
			try {
				result = new JsonRequest(this.activity.getBaseContext(),
						this.request, this.endpoint, RequestConstants.defaultMethod)
				.execute(BillPayRecipientResultBean.class);
			} catch (final Exception ex) {
				this.failure = ex;
			}
		}
		return result;
	}
}
