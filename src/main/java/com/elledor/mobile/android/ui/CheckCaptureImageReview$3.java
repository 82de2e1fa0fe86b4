package com.elledor.mobile.android.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elledor.mobile.android.services.CheckCaptureBinder;

/**
 * Hands the bound upload service to the activity.
 */
final class CheckCaptureImageReview$3 implements ServiceConnection {

    final CheckCaptureImageReview activity;

    CheckCaptureImageReview$3(CheckCaptureImageReview checkcaptureimagereview) {
        activity = checkcaptureimagereview;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // The cast relies on the service returning a CheckCaptureBinder.
        CheckCaptureBinder checkcapturebinder = (CheckCaptureBinder) ibinder;
        activity.uploadService = checkcapturebinder.getService();
        activity.serviceBound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // Only the flag changes here; uploadService keeps its last value.
        activity.serviceBound = false;
    }
}
