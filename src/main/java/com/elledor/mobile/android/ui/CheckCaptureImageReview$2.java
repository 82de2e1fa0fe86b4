package com.elledor.mobile.android.ui;

import android.view.View;

/**
 * Retake button: records the click, then runs onRetakeButtonPressed.
 */
final class CheckCaptureImageReview$2 implements View.OnClickListener {

    final CheckCaptureImageReview activity;

    CheckCaptureImageReview$2(CheckCaptureImageReview checkcaptureimagereview) {
        activity = checkcaptureimagereview;
    }

    public final void onClick(View view) {
        activity.trackClick("CheckCapture", "ImageReview Confirm Cancel");
        activity.onRetakeButtonPressed(view);
    }
}
