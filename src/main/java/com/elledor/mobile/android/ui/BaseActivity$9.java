package com.elledor.mobile.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.util.PaymentFormState;

final class BaseActivity$9 extends BroadcastReceiver {
final BaseActivity activity;
private PaymentFormState dataStore;

BaseActivity$9(BaseActivity baseactivity) {
    activity = baseactivity;
}

@Override
public final void onReceive(Context context, Intent intent) {
    activity.getBaseContext();
    activity.app = App.getInstance();
    // Does nothing unless a bill pay state is stored under "billPayDataStore"; every broadcast
    // marks it as loading.
    dataStore = (PaymentFormState) activity.app.getAttributes().get("billPayDataStore");
    if (dataStore != null) {
        dataStore.loading = true;
        if (intent.getBooleanExtra("success", false)) {
            dataStore.finished = false;
            // Restarts the current BillPayActivity with a copy of its intent only when this
            // activity's own menu exists and it is not showing. This activity may differ from
            // the current one.
            if (activity.app.getCurrentActivity() != null && (activity.app.getCurrentActivity() instanceof BillPayActivity) && activity.slidingMenu != null && !activity.slidingMenu.isMenuShowing()) {
                Intent intent1 = new Intent(activity.app.getCurrentActivity().getIntent());
                activity.startActivity(intent1);
            }
        } else if (intent.getBooleanExtra("billPayInitError", false)) {
            // After an init error, the current BillPayActivity is restarted only if its
            // scroll_dialog view exists and is not showing.
            dataStore.finished = true;
            if (activity.app.getCurrentActivity() != null && (activity.app.getCurrentActivity() instanceof BillPayActivity)) {
                View view = ((BaseActivity) activity.app.getCurrentActivity()).findViewById(R.id.scroll_dialog);
                if (view != null && !view.isShown()) {
                    activity.startActivity(activity.app.getCurrentActivity().getIntent());
                }
            }
        }
    }
}
}
