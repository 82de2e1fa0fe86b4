package com.elledor.mobile.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;

final class BaseActivity$3
implements android.content.DialogInterface.OnDismissListener {
final BaseActivity activity;
final Bundle bundle;

BaseActivity$3(BaseActivity baseactivity, Bundle bundle1) {
    activity = baseactivity;
    bundle = bundle1;
}

@Override
public final void onDismiss(DialogInterface dialoginterface) {
    // A bundle without ResultCode reports -1.
    activity.handleResultCode(bundle.getInt("ResultCode", -1));
}
}
