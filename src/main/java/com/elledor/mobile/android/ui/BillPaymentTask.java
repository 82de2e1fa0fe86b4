/*
 * Sends one bill-payment request in the background while a cancelable loading dialog is shown,
 * then passes the outcome to BillPayPaymentActivity. The constructor builds the dialog and links
 * its cancel event to the activity's back handling. onPreExecute shows the dialog, and
 * onPostExecute dismisses it if it is still showing. fetchResult checks connectivity and then
 * login before it sends the request with the default request method and parses a
 * BillPayResultBean; it stores an exception instead of throwing it. onPostExecute checks login
 * again and, unless the task was cancelled, calls one of reloadData, resetUi, showErrorDialog or
 * handleResult.
 */
package com.elledor.mobile.android.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.ui.util.LoadingDialog;
import com.elledor.mobile.rest.bean.request.BillPaymentRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayResultBean;

/**
 * Task to communicate with the Mobile Services bill payment API.
 */
final class BillPaymentTask extends AsyncTask {

  final BillPayPaymentActivity activity;

  private boolean notLoggedIn = false;
  private boolean noNetwork = false;
  private Exception error = null;
  private LoadingDialog progressDialog = null;
  private String path;
  private BillPaymentRequestBean request;
  private int requestId;
  /**
   * The constructor sets this to true and creates progressDialog in the same call, so the dialog
   * steps never meet a null dialog.
   */
  private boolean showProgress = false;

  @Override
  protected final Object doInBackground(final Object[] params) {
    return fetchResult();
  }

  @Override
  protected final void onPostExecute(final Object result) {
    BillPayResultBean resultBean = (BillPayResultBean) result;

    if (!this.isCancelled()) {
      if (this.showProgress) {
        if (this.progressDialog.isShowing()) {
          this.progressDialog.dismiss();
        }
      }
      // Login is checked again on the UI thread, so a session lost during the request sends the
      // user to reloadData even if the request succeeded.
      if (!activity.isLoggedIn()) {
        this.notLoggedIn = true;
      }
      if (this.notLoggedIn) {
        this.activity.reloadData();
      } else if (this.noNetwork) {
        this.activity.resetUi();
      } else {
        if (error != null) {
          this.activity.showErrorDialog(this.requestId, this.error);
        } else {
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
  public BillPaymentTask(final BillPayPaymentActivity activity, final int requestId,
      final BillPaymentRequestBean request, final String path) {
    super();
    this.activity = activity;
    this.requestId = requestId;
    this.request = request;
    this.path = path;
    this.showProgress = true;
    this.progressDialog = new LoadingDialog(activity);
    // Cancelling the dialog, which onPreExecute makes cancelable, runs the activity's back
    // handling; this listener does not cancel the task itself.
    this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(final DialogInterface dialog) {
        activity.onBackPressed();
      }
    });
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (this.showProgress) {
      this.progressDialog.setMessage(this.activity.getString(R.string.progress_loading));
      this.progressDialog.setCancelable(true);
      this.progressDialog.show();
    }
  }

  private BillPayResultBean fetchResult() {
    BillPayResultBean result = null;
    if (!BillPayPaymentActivity.isNetworkConnected()) {
      this.noNetwork = true;
    } else if (!this.activity.isLoggedIn()) {
      this.notLoggedIn = true;
    } else {

      try {
        JsonRequest jsonRequest = new JsonRequest(this.activity.getBaseContext(),
            this.request, this.path, RequestConstants.defaultMethod);
        result = jsonRequest.execute(BillPayResultBean.class);
      } catch (Exception e) {
        this.error = e;
      }
    }

    return result;
  }

  /**
   * Returns the dialog created in the constructor; it is non-null for every instance.
   */
  public final LoadingDialog getProgressDialog() {
    return progressDialog;
  }

}
