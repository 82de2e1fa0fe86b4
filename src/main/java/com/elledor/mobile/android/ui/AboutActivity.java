/*
 * Shows the about dialog with the app version name and a close button that finishes the activity,
 * and records an "/About" page view on each resume.
 */
package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

public class AboutActivity extends BaseActivity {

    private static final String tag = AboutActivity.class.getSimpleName();
    private App app;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_dialog);
        app = App.getInstance();
        // Runs after setContentView so the dialog setup acts on the inflated about layout.
        getUiHelper().setupDialog();

        ((TextView) findViewById(R.id.app_version)).setText(app.getAppVersion().getVersionName());

        final Button btnCancel = (Button) findViewById(R.id.btn_negative);
        btnCancel.setText(R.string.btn_close);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                finish();
            }
        });
    }

    /**
     * Left empty, so no session check runs for this screen.
     */
    @Override
    protected final void checkSession() {
    }

    @Override
    protected void onResume() {
        // The page view is recorded before the base onResume runs.
        AnalyticsTracker.getInstance(this).trackPageView("/About");
        super.onResume();
    }
}
