/*
 * Uploads one captured check image side in the background and reports the outcome to the owning
 * service as a broadcast. The Intent passed to execute names the side in its "CheckSide" extra;
 * uploadImage waits for network, checks the session timer, reads that side's base64 image from the
 * app attributes and posts it to "/checkCapture/uploadImage". onPostExecute runs on the UI thread
 * and turns the response into a RESULT_ACTION broadcast carrying either the image token and side
 * or an error message. The checkSide field is written during the upload and read afterwards, so it
 * links the two phases.
 */
package com.elledor.mobile.android.services;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.rest.bean.ImageBean;
import com.elledor.mobile.rest.bean.request.CheckCaptureRequestBean;
import com.elledor.mobile.rest.bean.result.CheckCaptureResultBean;

final class CheckCaptureUploadTask extends AsyncTask {
    /**
     * Owning service; supplies the app, check info, resources and the broadcast used to report
     * results.
     */
    final CheckCaptureUploadImageService service;

    public boolean started;

    /**
     * Side requested by the Intent, stored during the upload so error broadcasts can still name
     * the side when the response has no image name.
     */
    private String checkSide;

    public CheckCaptureUploadTask(final CheckCaptureUploadImageService service) {
        this.started = false;
        this.service = service;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // The first execute argument must be an Intent; any other type fails this cast on the
        // worker thread.
        return uploadImage((Intent) params[0]);
    }

    @Override
    protected final void onPostExecute(final Object response) {

        // Null when the upload threw a NetworkException; that case falls through to the generic
        // error broadcast below.
        final CheckCaptureResultBean result = (CheckCaptureResultBean) response;

        if (!isCancelled()) {
            LocalBroadcastManager.getInstance(service);

            final Intent intent = new Intent();
            intent.setAction(CheckCaptureUploadImageService.RESULT_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // Defaults mean a null result or null status ends up as a generic error with a valid
            // session.
            boolean sessionValid = true;
            boolean checkCaptureFinished = false;
            String errorMessage = null;

            if ((result != null) && (result.getStatus() != null)) {
                if (result.getStatus().isSuccess()) {
                    // The side comes from the server's image name, not from the requested side,
                    // and it picks which token is stored.
                    final String imageToken = result.getCheckImage().getImageToken();

                    final String checkSide = result.getCheckImage().getImageName();
                    Log.d(CheckCaptureUploadImageService.TAG, "Handling Response image: " + checkSide);

                    // checkCaptureFinished turns true only with check info present and a name of
                    // "front" or "rear"; a success named anything else, or with no check info, is
                    // reported below as the unknown error.
                    if (service.getCheckInfo() != null) {
                        if ("front".equals(checkSide)) {
                            service.getCheckInfo().setFrontImageToken(imageToken);
                            checkCaptureFinished = true;
                        } else if ("rear".equals(checkSide)) {
                            service.getCheckInfo().setRearImageToken(imageToken);
                            checkCaptureFinished = true;
                        }
                    }

                    if (checkCaptureFinished) {
                        intent.putExtra("ImageToken", imageToken);
                        intent.putExtra("CheckSide", checkSide);
                        this.service.sendBroadcast(intent);
                    }
                } else if ((result.getStatus().getErrors() != null) && (!result.getStatus().getErrors().isEmpty())) {
                    errorMessage = result.getStatus().getErrors().get(0);
                } else {
                    // With no success and no errors, only the authentication flag is left to tell
                    // a timed-out session.
                    sessionValid = result.getStatus().isAuthenticated();
                }
            }

            if (!checkCaptureFinished) {
                if (!sessionValid) {
                    // Added only when the session is invalid, so whenever present its value is
                    // false.
                    intent.putExtra("SESSION_TIMEOUT", sessionValid);
                }
                if (errorMessage != null) {
                    intent.putExtra("CheckCaptureUploadImageError", errorMessage);
                    intent.putExtra("CheckSide", this.checkSide);
                } else {
                    // Covers every non-finished case without a server message: null result, null
                    // status, an unmatched success and an unauthenticated session.
                    intent.putExtra("CheckCaptureUploadImageError",
                            this.service.getResources().getString(R.string.message_unknown_error));
                    intent.putExtra("CheckSide", this.checkSide);
                }
                this.service.sendBroadcast(intent);
            }
        }
    }

    private CheckCaptureResultBean uploadImage(final Intent... params) {
        CheckCaptureResultBean result = null;

        // Wait until the network is available
        while (!service.app.isNetworkConnected()) {
            // Polls once a second on the worker thread, with no upper bound, until the app reports
            // a connection.
            SystemClock.sleep(1000L);
        }

        // Uploads only while the session timer is valid; otherwise the task cancels itself and
        // stops the service.
        if (service.app.getSessionTimer().isValid()) {
            final Intent intent = params[0];

            final CheckCaptureRequestBean request = new CheckCaptureRequestBean();
            this.checkSide = intent.getStringExtra("CheckSide");

            Object image = null;
            // A side other than "front" or "rear" leaves image null, and the request is built with
            // that null image.
            if ("front".equals(checkSide)) {
                image = this.service.app.getAttributes().get("checkCapture_frontImage");
            } else if ("rear".equals(checkSide)) {
                image = this.service.app.getAttributes().get("checkCapture_rearImage");
            }
            // The stored attribute is cast to String, so any other stored type throws
            // ClassCastException here.
            request.setCheckImage(new ImageBean.Builder().setBase64Image((String) image)
                    .setImageName(this.checkSide).setImageFormat("jpeg").create());

            Log.d(CheckCaptureUploadImageService.TAG, "Created Request image: " + this.checkSide);
            try {
                final JsonRequest jsonRequest = new JsonRequest(service.getBaseContext(), request, "/checkCapture/uploadImage",
                        CheckCaptureUploadImageService.METHOD);
                result = jsonRequest.execute(CheckCaptureResultBean.class);
            } catch (NetworkException e) {
                Log.d(CheckCaptureUploadImageService.TAG, "Trying to upload image: " + e.getMessage());
            }

        } else {
            // Cancelling makes AsyncTask skip onPostExecute, so no broadcast is sent before the
            // service stops.
            cancel(true);
            this.service.stopSelf();
        }
        return result;
    }
}
