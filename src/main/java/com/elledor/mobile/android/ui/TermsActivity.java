/*
 * Shows the cached terms and conditions as HTML and, unless it was opened from the menu while the
 * session has no terms to show, offers accept and decline buttons. Accepting updates the user
 * session, posts the stored terms timestamp to the server on a background task without waiting for
 * it, then opens the recent activity screen. When the session also holds a customer message, its
 * title, links and messages go to openCipActivity. Declining logs the user out, and the menu stays
 * hidden while the session still has terms to show.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.TermsCache;
import com.elledor.mobile.rest.bean.CustomerMessageBean;
import com.elledor.mobile.rest.bean.LinkBean;
import com.elledor.mobile.rest.bean.request.TermAcceptRequestBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TermsActivity extends BaseActivity {
    private static final String logTag = TermsActivity.class.getSimpleName();

    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.terms_display);
        // True means the page was opened from the menu; a missing extra reads as false, so the
        // accept and decline buttons are set up.
        boolean bMenuPick = getIntent().getBooleanExtra(".MENUPICK", false);
        app = App.getInstance();

        ((TextView) findViewById(R.id.tc_title)).setText(R.string.title_terms_and_conditions);

        String content = TermsCache.getInstance(this).getTerms();
        ((TextView) findViewById(R.id.tc_info)).setText(Html.fromHtml(content));

        // Opened from the menu with nothing left to accept: show the terms only
        if (bMenuPick && !app.getUserSession().isShowTerms()) {
            // Returning here leaves both buttons without listeners, which is fine because the
            // whole bar is gone.
            findViewById(R.id.button_bar).setVisibility(View.GONE);
            return;
        }
        Button btIAccept = (Button) findViewById(R.id.btn_positive);
        btIAccept.setText(R.string.btn_iaccept);

        btIAccept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                trackClick("Terms and Conditions", "Accept");
                // The session is updated before the request starts, so this happens whatever the
                // server later answers.
                app.getUserSession().dismissTerms();
                new AsyncTask<Object, Void, Void>() {
                    protected Void doInBackground(Object... params) {
                        // acceptTerms always returns null; the task has no onPostExecute, so
                        // nothing on screen depends on its outcome.
                        return acceptTerms();
                    }

                    private Void acceptTerms() {
                        TermAcceptRequestBean request = new TermAcceptRequestBean.Builder().setTcDate(getTermsDate())
                                .create();

                        JsonRequest jrequest = new JsonRequest(getBaseContext(), request,
                                "/acceptTerms/", HttpMethod.POST);
                        try {
                            // A NetworkException is caught and dropped, so a failed acceptance is
                            // neither reported nor retried.
                            jrequest.execute(ResultBean.class);
                        } catch (NetworkException nex) {
                            // Network errors are ignored
                        }
                        return null;

                    }

                }.execute(NO_PARAMS);
                // This runs as soon as execute returns, so navigation never waits for the server
                // reply.
                Intent intent = new Intent(getBaseContext(), RecentActivityActivity.class);
                intent.putExtra("tc_accepted", true);
                startActivity(intent);

                CustomerMessageBean bean = app.getUserSession().getCustomerMessage();

                // With no customer message, only the recent activity screen is opened.
                if (bean != null) {
                    String title = bean.getTitle();
                    ArrayList<LinkBean> links = bean.getLinks();
                    HashMap<String, String> messages = bean.getMessages();
                    openCipActivity(title, links, messages);
                }
            }
        });

        Button btnCancel = (Button) findViewById(R.id.btn_negative);
        btnCancel.setText(R.string.btn_decline);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                trackClick("Terms and Conditions", "Cancel");
                getUiHelper().logout();
            }
        });
    }

    /**
     * Common activities that should occur each time the Activity is presented in the
     * Foreground.
     */
    @Override
    protected void onResume() {
        AnalyticsTracker.getInstance(this).trackPageView("/Terms and Conditions");

        super.onResume();

        getUiHelper().setupActionBar(getString(R.string.title_terms));
    }

    @Override
    protected final boolean shouldShowMenu() {
        // Both must hold, so the menu stays hidden while the session still reports terms to show,
        // even if the base class would allow it.
        return super.shouldShowMenu() && !App.getInstance().getUserSession().isShowTerms();
    }

    /**
     * Nothing to do on this page.
     */
    @Override
    protected final void checkSession() {
        // Nothing to do on this page.
    }

    @Override
    public void onBackPressed() {
        // With no sliding menu, or when it is showing, Back asks to confirm logging out.
        // Otherwise it only toggles the menu.
        if (slidingMenu == null || (slidingMenu != null && slidingMenu.isMenuShowing())) {
            trackClick("Terms and Conditions", "OnBackPressed Log Out");
            showDialog(-99); // Log out confirmation
        } else {
            toggleMenu();
        }
    }

    /**
     * This is the value acceptTerms sends as tcDate, read from AppPrefs each time it is called.
     */
    public final Date getTermsDate() {
        return AppPrefs.getTermsTimestamp(this);
    }
}
