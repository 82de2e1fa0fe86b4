/*
 * Runs one money-transfer request off the UI thread by posting the request bean to the given path,
 * then reports back to TransferMoneyActivity under the caller's requestId. When showProgress is
 * true, a loading dialog is built in the constructor, shown in onPreExecute and dismissed in
 * onPostExecute. The background step records a missing network or a logged-out user in flags and
 * keeps any NetworkException, and onPostExecute picks exactly one outcome from them.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.MoneyTransferRequestBean;
import com.elledor.mobile.rest.bean.result.MoneyTransferResultBean;

final class TransferMoneyTask extends AsyncTask<Object, Integer, MoneyTransferResultBean> {
	/**
	 * Passed back unchanged to handleResult or showErrorDialog.
	 */
	private int requestId; 
	private MoneyTransferRequestBean request;
	private boolean notLoggedIn; // set when the user is no longer logged in
	private boolean noNetwork; // set when there is no network
	private Exception error;
	private boolean showProgress;
	private String path; 
	private LoadingDialog progressDialog;
	final TransferMoneyActivity activity;

	@Override
	protected final void onPostExecute(MoneyTransferResultBean result) {
	    if (this.isCancelled()) {
	        return;
	    }
		if (showProgress && progressDialog.isShowing())
			progressDialog.dismiss();
		// Login is checked again on the UI thread, so a logout during the request leads to
		// reloadData even when a result arrived.
		if (!this.activity.isLoggedIn())
			this.notLoggedIn = true;
		// Priority order: logged out, then no network, then a stored error, and only then the
		// result.
		if (notLoggedIn)
			this.activity.reloadData();
		else if (noNetwork)
			this.activity.resetUi();
		else if (error != null)
			this.activity.showErrorDialog(this.requestId, error);
		else {
			this.activity.handleResult(requestId, result);
		}
	}				

	public TransferMoneyTask(TransferMoneyActivity activity, int requestId, MoneyTransferRequestBean request, String path, boolean showProgress) {
		super();
		this.notLoggedIn = false;
		this.noNetwork = false;
		this.error = null;
		this.progressDialog = null;
		this.showProgress = false;
		this.activity = activity;
		this.requestId = requestId;
		this.request = request;
		this.path = path;
		this.showProgress = showProgress;
		// The dialog exists only when showProgress is true, so getProgressDialog returns null
		// otherwise.
		if (showProgress)
			progressDialog = new LoadingDialog(activity);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// show busy indicator
		if (showProgress) {
			// Not cancelable, so the back key does not dismiss it while the transfer runs.
			progressDialog.setMessage(activity.getString(R.string.progress_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
    protected final MoneyTransferResultBean doInBackground(Object[] arguments) {
		return transfer();
	}

	private MoneyTransferResultBean transfer() {
		MoneyTransferResultBean result = null;
		// noNetwork is set when isNetworkConnected() returns false, and the request is sent only after
		// both checks pass.
		if (!TransferMoneyActivity.isNetworkConnected())
			this.noNetwork = true;
		else if (!this.activity.isLoggedIn())
			this.notLoggedIn = true;
		else {
			try {
				JsonRequest jreq = new JsonRequest(this.activity.getBaseContext(), this.request, this.path, TransferMoneyActivity.requestMethod);
				result = jreq.execute(MoneyTransferResultBean.class);
			}
			catch (NetworkException e) {
				// Only NetworkException is kept, and the result then stays null.
				this.error = e;
			}
		}
		return result;
	}

	public final LoadingDialog getProgressDialog() {
		return progressDialog;
	}
}
