package com.elledor.mobile.android.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.elledor.mobile.android.R;

final class BaseActivity$5
implements DialogInterface.OnClickListener {
final BaseActivity activity;

BaseActivity$5(BaseActivity baseactivity) {
    activity = baseactivity;
}

@Override
public final void onClick(DialogInterface dialoginterface, int i) {
    // A duration of 0 is Toast.LENGTH_SHORT; the server logout starts after the toast is shown.
    Toast toast = Toast.makeText(activity.getBaseContext(),
            R.string.message_logging_out, 0);
    toast.show();
    activity.getUiHelper().logoutOnServer();
}
}
