/*
 * Runs one ATM-locator request off the UI thread and reports the outcome to the owning
 * AtmLocatorActivity. doInBackground calls fetchResult, which checks connectivity and then login
 * before it sends a JsonRequest with the activity's HTTP method and parses an
 * ATMLocatorResultBean. Failures are recorded in fields instead of being thrown. onPostExecute
 * then makes one callback on the activity: reloadData when logged out, resetUi when offline,
 * showErrorDialog on a caught exception, and handleResult otherwise. A cancelled task makes no
 * callback.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.ATMLocatorRequestBean;
import com.elledor.mobile.rest.bean.result.ATMLocatorResultBean;

/**
 * Task to communicate with the Mobile Services ATM Locator API.
 */
final class AtmLocatorTask extends AsyncTask {
  final AtmLocatorActivity activity;

  /**
   * Written by fetchResult on the background thread and read by onPostExecute; its branches are
   * exclusive, so at most one of notLoggedIn, noNetwork and error is set per run.
   */
  private boolean notLoggedIn = false;
  private boolean noNetwork = false;
  private Exception error = null;
  private LoadingDialog progressDialog = null;
  private String path;
  private ATMLocatorRequestBean request;
  private int requestId;
  /**
   * The constructor sets this to false, so the dialog steps in onPreExecute and onPostExecute are
   * skipped.
   */
  private boolean showProgress = false;

  @Override
  protected final Object doInBackground(final Object[] params) {
    return fetchResult();
  }

  @Override
  protected final void onPostExecute(final Object result) {
    // result is null after the offline, logged-out and exception paths; each of those is
    // dispatched before resultBean would be used.
    ATMLocatorResultBean resultBean = (ATMLocatorResultBean) result;

    if (!this.isCancelled()) {
      if (this.showProgress) {
        if (this.progressDialog.isShowing()) {
          this.progressDialog.dismiss();
        }
      }
      if (this.notLoggedIn) {
        this.activity.reloadData();
      } else if (this.noNetwork) {
        this.activity.resetUi();
      } else {
        if (error != null) {
          this.activity.showErrorDialog(this.requestId, this.error);
        } else {
          // requestId is passed back so the activity can tell which request this result answers.
          this.activity.handleResult(requestId, resultBean);
        }
      }
    }
  }

  /**
   * @param activity
   * @param requestId
   * @param request
   * @param path
   */
  public AtmLocatorTask(final AtmLocatorActivity activity, final int requestId,
      final ATMLocatorRequestBean request, final String path) {
    super();
    this.activity = activity;
    this.requestId = requestId;
    this.request = request;
    this.path = path;
    this.showProgress = false;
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

  private ATMLocatorResultBean fetchResult() {
    ATMLocatorResultBean result = null;
    // A false isNetworkConnected() is reported as noNetwork, and no request is made.
    if (!AtmLocatorActivity.isNetworkConnected()) {
      this.noNetwork = true;
    } else if (!this.activity.isLoggedIn()) {
      this.notLoggedIn = true;
    } else {

      // Any exception from building or running the request ends up in error and leaves result
      // null.
      try {
        JsonRequest jsonRequest = new JsonRequest(this.activity.getBaseContext(),
            this.request, this.path, AtmLocatorActivity.httpMethod);
        result = jsonRequest.execute(ATMLocatorResultBean.class);
      } catch (Exception e) {
        this.error = e;
      }
    }

    return result;
  }

}
