/*
 * Shows the bill-pay recipient tips page in a WebView, loading the URL passed in the fragment
 * arguments under "URL", with a progress bar until the page finishes. The action bar gets the tips
 * title and a back button that calls the activity's onBackPressed, and the activity's help and
 * trash controls are hidden. The WebViewClient hides the WebView on its first resource load and
 * shows it when the page finishes. A watcher thread posts message 3 to timeoutHandler if loading
 * is still true after 25 seconds, and the handler then loads an error text. Pages with SSL errors
 * are refused.
 */
package com.elledor.mobile.android.ui.billpay;

import android.graphics.Bitmap;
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
import com.elledor.mobile.android.ui.BillPayRecipientActivity;

public final class BillPayTipsFragment extends BaseFragment {
    WebView webView;
    ProgressBar progressBar = null;
    /**
     * Bound to the main looper, so the watcher thread's message is handled on the UI thread, where
     * the WebView may be touched.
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
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Bill Pay/Add Recipient Tips");
        // The host activity must be a BillPayRecipientActivity, or this cast fails.
        final BillPayRecipientActivity activity = (BillPayRecipientActivity)getActivity();
        activity.getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_addedit_recipient_tips));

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
        activity.hideHelpAndTrash();
        // A second page view, "/Success", is tracked on every creation, after the tips page view.
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Success");
        webView = (WebView)findView(R.id.privacy);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle extras = getArguments();
        webView.setWebViewClient(new WebViewClient() {
            // Each client has its own flags: resourceLoaded limits the hide in onLoadResource to
            // one time, and loading stays true until onPageFinished runs with the bar visible.
            boolean resourceLoaded = false;
            boolean loading = true;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 25000 ms is 25 seconds; an interrupt only ends the wait early, and
                            // the check below still runs.
                            Thread.sleep(25000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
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
                // Once progressBar is null, later finishes after the first change nothing here.
                if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                    progressBar = null;
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    loading = false;
                }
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
}
