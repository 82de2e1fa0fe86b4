package com.elledor.mobile.android.ui;

import android.view.View;

/**
 * Use button: records the click, then runs onUseButtonPressed.
 */
final class CheckCaptureImageReview$1 implements View.OnClickListener {

    final CheckCaptureImageReview activity;

    CheckCaptureImageReview$1(CheckCaptureImageReview checkcaptureimagereview) {
        activity = checkcaptureimagereview;
    }

    public final void onClick(View view) {
        activity.trackClick("CheckCapture", "ImageReview Confirm Submit");
        activity.onUseButtonPressed(view);
    }
}
