/*
 * Sends a POST to "/logout" with the given request bean, running the call in doInBackground off
 * the UI thread. The outcome is only logged. A null result or a non-success status logs a warning,
 * a NetworkException logs its message, and the task always yields null either way.
 */
package com.elledor.mobile.android.ui.util;

import android.os.AsyncTask;
import android.util.Log;

import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.rest.bean.request.RequestBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

final class LogoutTask extends AsyncTask {

    final ActionBarHelper owner;
    
    RequestBean request = new RequestBean();
    
    @Override
    protected final Object doInBackground(Object[] params) {
        return logout();
    }
    
    public LogoutTask(ActionBarHelper owner, RequestBean request) {
        this.owner = owner;
        this.request = request;
    }
    
    private Void logout() {
        // The owner's activity is the context handed to the request.
        JsonRequest logoutRequest = new JsonRequest(this.owner.activity, this.request, "/logout", HttpMethod.POST);
        try {
            ResultBean result = logoutRequest.execute(ResultBean.class);
            // A null result is handled the same as a failed status.
            if (result != null && result.getStatus().isSuccess()) {
                // Do nothing if successful
            }
            else {
                Log.w(ActionBarHelper.TAG, "Failed logging out");
            }
        } catch (NetworkException e) {
            // At least try the REST call. Don't care if it fails, shouldn't prevent client-side logout.
            Log.i(ActionBarHelper.TAG, "Trying to logout: " + e.getMessage());
        }

        return null;
    }
}
