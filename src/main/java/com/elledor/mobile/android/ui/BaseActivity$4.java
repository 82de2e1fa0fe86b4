package com.elledor.mobile.android.ui;

import android.content.DialogInterface;

final class BaseActivity$4
implements DialogInterface.OnClickListener {
final BaseActivity activity;

BaseActivity$4(BaseActivity baseactivity) {
    activity = baseactivity;
}

/**
 * OK only closes the warning; nothing follows.
 */
@Override
public final void onClick(DialogInterface dialoginterface, int i) {
}
}
