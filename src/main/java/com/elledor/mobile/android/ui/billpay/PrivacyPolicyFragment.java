/*
 * Shows the privacy policy in a WebView from the URL in the fragment arguments under "URL", with a
 * progress bar until the page finishes. Unless the launching intent has ".MENUPICK" set, the
 * action bar shows a back button that calls onBackPressed in place of the logo. The WebViewClient
 * hides the view on its first resource load and shows it on finish. A 25-second watcher thread
 * posts message 3 to timeoutHandler when loading has not finished. Link taps go to outside apps, a
 * mail app or the WebView itself, and pages with SSL errors are refused.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

public final class PrivacyPolicyFragment extends BaseFragment {
    WebView webView;
    ProgressBar progressBar = null;
    /**
     * Runs on the main looper, so the watcher thread's message is handled on the UI thread.
     */
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
                // the page did not finish loading in time
                case 3: {
                    // The page, hidden while it loads, shows again once the error text has
                    // loaded; a screen already left is not touched.
                    if (isAdded()) {
                        webView.loadData("Error in reading information.", "text/html", "utf-8");
                    }
                    break;
                }
            }
        }
    };

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the main layout
        View view = inflater.inflate(R.layout.privacy_view, null);
        // Shared with onPageFinished, which hides it and sets it to null on the first finished
        // load.
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }

    // Handle Activity creation
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Two page views are tracked on each creation: the policy page and then "/Success".
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Privacy Policy/Display Policy");
        Intent intent = getActivity().getIntent();
        // A missing ".MENUPICK" extra reads as false, so the back button is shown by default.
        if (!intent.getBooleanExtra(".MENUPICK", false)) {
            ((Button) getActivity().findViewById(R.id.btn_logo)).setVisibility(View.GONE);
            Button backBtn = ((Button) getActivity().findViewById(R.id.btn_back));
            backBtn.setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.action_divider).setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Success");
        webView = (WebView)findView(R.id.privacy);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getArguments();
        webView.setWebViewClient(new WebViewClient() {
            // resourceLoaded makes the hide in onLoadResource run once; loading stays true until
            // onPageFinished runs with the bar visible, and the watcher thread reads it.
            boolean resourceLoaded = false;
            boolean loading = true;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(25000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Checked after 25000 ms (25 seconds), even when the sleep was
                        // interrupted.
                        if (loading) {
                            timeoutHandler.sendEmptyMessage(3);
                        }
                    }
                }).start();
            }

            @Override
            public void onLoadResource (WebView view, String url) {
                if (!resourceLoaded) {
                    resourceLoaded = true;
                    view.setEnabled(false);
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // Refuse pages with SSL certificate errors
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the first finish progressBar is null, so later finishes leave the
                // visibility as it is.
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    progressBar = null;
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    loading = false;
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A mailto URL opens a mail app; any other URL without "info" opens outside the app.
                boolean result = true;
                // Returning true keeps the WebView from loading the URL itself; only a URL that
                // contains "info" and does not start with "mailto:" returns false and loads in
                // place.
                if (url != null && !url.contains("info") && !url.startsWith("mailto:")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.startsWith("mailto:")) {
                    // MailTo.parse splits the URL, so only its recipient goes into the email
                    // intent.
                    MailTo mt = MailTo.parse(url);
                    getActivity().getBaseContext();
                    Intent i = createEmailIntent(mt.getTo());
                    // After the email intent is started, the page is reloaded.
                    startActivity(i);
                    view.reload();
                } else
                    result = false;
                return result;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors get the same text that the timeout loads.
                view.loadData("Error in reading information.", "text/html", "utf-8");
            }
        });
        webView.loadUrl(extras.getString("URL"));
    }

    @Override
    public void onDestroy() {
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
    /**
     * Builds an ACTION_SEND intent with the address as the only EXTRA_EMAIL entry and a fixed
     * subject; the message/rfc822 type asks for apps that handle email.
     */
    public static Intent createEmailIntent(String email) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Privacy Statement");
        intent.setType("message/rfc822");
        return intent;
    }
}
