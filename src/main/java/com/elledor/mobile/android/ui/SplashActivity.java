package com.elledor.mobile.android.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.services.InitializationService;
import com.elledor.mobile.android.ui.util.AlertDialogBuilder;
import com.elledor.mobile.android.ui.util.MessageDialog;

import java.util.ArrayList;

/**
 * Display the Splash intro page when the app starts. Get initialization information from the
 * server and then display the appropriate activity.
 */
public class SplashActivity extends BaseActivity {
    private static final String logTag = SplashActivity.class.getSimpleName();

    private App app;
    private InitCompleteReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start the session of the bundled third-party library
        com.a.a.d.a(this);

        setContentView(R.layout.splash);

        app = App.getInstance();

        getUiHelper().disableNavigation();

        ((TextView) findViewById(R.id.app_version)).setText(app.getAppVersion().getVersionName());

        findViewById(R.id.hostname).setVisibility(View.INVISIBLE);

        // The toast needs both no connection and WARN logging enabled for this tag. Initialization
        // starts either way, and its broadcast reports any failure.
        if (!App.getInstance().isNetworkConnected() && Log.isLoggable(logTag, Log.WARN)) {
            String message = getString(R.string.message_no_network_startup);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        // The receiver is created only here; each onResume registers it and each onPause
        // unregisters it.
        receiver = new InitCompleteReceiver(this);

        startInitService();
    }

    /**
     * This Activity doesn't require that the user be logged in.
     */
    @Override
    protected final void checkSession() {
        // Do nothing here
    }

    /**
     * Common activities that should occur each time the Activity is presented in the Foreground.
     */
    @Override
    protected void onResume() {
        AnalyticsTracker.getInstance(this).trackPageView("/Splash");

        // Handle the lifecycle in the base Activity
        super.onResume();

        // Registered again on every return, so a result that arrives after it is still received.
        if (receiver != null) {
            // Listen for the result of the initialization
            IntentFilter finished = new IntentFilter("com.elledor.mobile.android.INIT_COMPLETE");
            // With DEFAULT in the filter, a broadcast of this action still matches when it carries
            // the DEFAULT category.
            finished.addCategory(Intent.CATEGORY_DEFAULT);
            registerReceiver(receiver, finished);
        }
    }

    /**
     * We don't want to get app init results if the app is in the background
     */
    @Override
    protected void onPause() {
        // Handle the lifecycle in the base Activity
        super.onPause();

        if (receiver != null) {
            // Registered by the onResume that this onPause pairs with.
            unregisterReceiver(receiver);
        }
    }

    /**
     * Create the dialogs we may need to present the user when potentially interesting things happen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 2: // Connection error
                dialog = new AlertDialogBuilder(this)
                        .setTitle(R.string.title_attention)
                        .setMessage(R.string.message_unable_to_connect)
                        .setNegativeButton(R.string.btn_tryagain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Managed dialogs are cached, so dialog 2 must be dismissed before
                                // it can be shown again for the next attempt.
                                dismissDialog(2);
                                startInitService();
                            }
                        })
                        .create();
                break;
            default: // Don't handle
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Pass in any parameters that are needed.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            // onCreateDialog runs only the first time id 1 is shown. onPrepareDialog sets the
            // message again for later showings. args must not be null here.
            case 1: // Unsupported version, offer an upgrade
                dialog = new AlertDialogBuilder(this)
                        .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                trackClick("Splash", "Upgrade Yes");
                                String appPackageName = getPackageName(); // get the app's package name

                                Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
                                // Is the app running on Amazon app store?
                                if (App.isAmazonDevice()) {
                                    // On Amazon devices the Amazon store scheme replaces the
                                    // market scheme, for the same package name.
                                    marketUri = Uri.parse("amzn://apps/android?p=" + appPackageName);
                                }

                                // The store opens on top of this activity, and the dialog does not
                                // finish it.
                                startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
                            }
                        })
                        .setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                trackClick("Splash", "Upgrade No");
                                finish();
                            }
                        })
                        .setTitle(R.string.title_attention)
                        .setMessage(args.getString("Message"))
                        .create();
                break;
            // onPrepareDialog does not touch id 3, so the message given at first creation stays on
            // every later showing.
            case 3: // The negative button finishes the activity
                // This page view is tracked only when dialog 3 is first created, not on each
                // showing.
                AnalyticsTracker.getInstance(this).trackPageView("/Splash/Error");
                dialog = new AlertDialogBuilder(this)
                .setTitle(R.string.title_error)
                .setMessage(args.getString("Message"))
                        .setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    /**
     * Update the dialog if necessary before it is shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
            case 1:
                // Unlike the error page view, this one is tracked on every showing of dialog 1.
                AnalyticsTracker.getInstance(this).trackPageView("/Splash/Unsupported");

                ((MessageDialog) dialog).setMessage(args.getString("Message"));
                break;
            default: // Don't handle
        }
    }

    /**
     * Start the InitializationService.
     */
    final void startInitService() {
        // We start the initialization process asynchronously. We listen to a broadcast for the complete.
        Intent service = new Intent(SplashActivity.this, InitializationService.class);
        // This call does not wait for initialization. The outcome arrives as the INIT_COMPLETE
        // broadcast that InitCompleteReceiver handles.
        startService(service);
    }

    /**
     * Inner class listens for the InitializationService to finish its job. If it fails, we display a
     * dialog. Otherwise we continue to the login screen if this device supports it.
     */
    public static class InitCompleteReceiver extends BroadcastReceiver {
        /**
         * The receiver is static, so its only link to the activity is this explicit reference,
         * used for dialogs, strings and navigation.
         */
        final SplashActivity activity;

        public InitCompleteReceiver(SplashActivity activity) {
            super();

            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing COMPLETE extra counts as false, the same as a connection failure.
            if (intent.getBooleanExtra("com.elledor.mobile.android.services.COMPLETE", false)) {
                // There are three general possibilities:
                // 1. The system isn't up.
                // 2. There is an update and we cannot continue until the user chooses to do so.
                // 3. The service is enabled and we can display the login page.
                if (intent.getBooleanExtra("com.elledor.mobile.android.services.SUCCESS", false)) {
                    // A missing ENABLED extra counts as false and leads to the upgrade dialog.
                    if (intent.getBooleanExtra("com.elledor.mobile.android.services.ENABLED", false)) {
                        // Login is started without finishing this activity.
                        activity.startActivity(new Intent(activity, LoginActivity.class));

                    } else {
                        // This version is not supported, so send the user to the upgrade dialog.
                        ArrayList<String> messages = intent
                                .getStringArrayListExtra(Intent.EXTRA_TEXT);
                        Bundle args = new Bundle();

                        // Prefer the message sent along with the result
                        if (messages != null && !messages.isEmpty()) {
                            // Only the first message in the list is shown.
                            args.putString("Message", messages.get(0));
                        } else {
                            args.putString("Message", activity.getString(R.string.message_unsupported_version));
                        }
                        activity.showDialog(1, args);
                    }
                } else {
                    // Show an error depending on what happened.
                    ArrayList<String> messages = intent
                            .getStringArrayListExtra(Intent.EXTRA_TEXT);
                    Bundle args = new Bundle();

                    // Prefer the message sent along with the result
                    if (messages != null && !messages.isEmpty()) {
                        args.putString("Message", messages.get(0));
                    } else {
                        args.putString("Message", activity.getString(R.string.message_unable_assert_version));
                    }
                    activity.showDialog(3, args);
                }
            } else {
                // No answer: the connection error dialog 2, whose Try again runs the check again.
                activity.showDialog(2);
            }
        }
    }
}
