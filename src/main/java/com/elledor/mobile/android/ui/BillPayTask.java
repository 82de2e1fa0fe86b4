/*
 * Runs one bill-pay request in the background and hands the outcome to BillPayActivity. When
 * showProgress is true, onPreExecute shows the activity's progressFrame and onPostExecute hides it
 * again before dispatching. fetchResult checks connectivity, then login, and then sends the
 * request to path with the activity's HTTP method, parsing a BillPayResultBean and storing any
 * exception. Unless the task was cancelled, onPostExecute calls one of reloadData, resetUi,
 * showErrorDialog or handleResult.
 */
package com.elledor.mobile.android.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.rest.bean.request.BillPaymentRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayResultBean;

/**
 * Task to communicate with the Mobile Services BillPay API.
 */
final class BillPayTask extends AsyncTask {
  final BillPayActivity activity;

  private boolean notLoggedIn = false;
  private boolean noNetwork = false;
  private Exception error = null;
  private String path;
  private BillPaymentRequestBean request;
  private int requestId;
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
        // Hides the frame only if it is still visible, so a frame already hidden elsewhere stays
        // hidden.
        if (this.activity.progressFrame.getVisibility() == View.VISIBLE) {
          this.activity.progressFrame.setVisibility(View.GONE);
        }
      }
      // Login is checked again here on the UI thread, so a session that ended while the request
      // ran wins over the offline, error and success outcomes.
      if (!this.activity.isLoggedIn()) {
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
   * @param showProgress
   */
  public BillPayTask(final BillPayActivity activity, final int requestId,
      final BillPaymentRequestBean request, final String path, final boolean showProgress) {
    super();
    this.activity = activity;
    this.requestId = requestId;
    this.request = request;
    this.path = path;
    // When false, neither onPreExecute nor onPostExecute touches progressFrame.
    this.showProgress = showProgress;
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (this.showProgress) {
      this.activity.progressFrame.setVisibility(View.VISIBLE);
    }
  }

  private BillPayResultBean fetchResult() {
    BillPayResultBean result = null;
    // A false isNetworkConnected() is reported as noNetwork, and no request is made.
    if (!BillPayActivity.isNetworkConnected()) {
      this.noNetwork = true;
    } else if (!this.activity.isLoggedIn()) {
      this.notLoggedIn = true;
    } else {

      // Any exception is kept in error rather than thrown, and result stays null.
      try {
        JsonRequest jsonRequest = new JsonRequest(this.activity.getBaseContext(),
            this.request, this.path, BillPayActivity.httpMethod);
        result = jsonRequest.execute(BillPayResultBean.class);
      } catch (Exception e) {
        this.error = e;
      }
    }

    return result;
  }

}
