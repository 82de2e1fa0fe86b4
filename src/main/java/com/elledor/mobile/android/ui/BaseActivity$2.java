package com.elledor.mobile.android.ui;

import android.content.DialogInterface;

final class BaseActivity$2
implements DialogInterface.OnClickListener {
final BaseActivity activity;

BaseActivity$2(BaseActivity baseactivity) {
    activity = baseactivity;
}

/**
 * The close button does nothing itself; the dismiss listener does the follow-up.
 */
@Override
public final void onClick(DialogInterface dialoginterface, int i) {
}
}
