package com.elledor.mobile.android.ui;

import android.view.View;

final class BillPayActivity$1 implements View.OnClickListener {
final BillPayActivity activity;

BillPayActivity$1(BillPayActivity billPayActivity) {
    activity = billPayActivity;
}

/**
 * Shown only in no-landing mode. Unlike onBackPressed, it leaves noLandingPage set.
 */
@Override
public final void onClick(View view1) {
    activity.cancelInitLoad();
    activity.showLandingPage();
}
}
