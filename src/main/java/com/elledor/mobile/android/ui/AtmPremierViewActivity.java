/*
 * Shows the page whose URL arrives as the launching Intent's data in a WebView with zoom and
 * JavaScript on, and drives the window progress bar from load progress. Links open inside the
 * WebView, an SSL error cancels the load, and Back walks the WebView history before leaving the
 * activity.
 */
package com.elledor.mobile.android.ui;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.common.AnalyticsTracker;

public class AtmPremierViewActivity extends FragmentActivity implements RequestConstants {

    private WebView webView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise requestFeature
        // throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.atm_webview);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings setting = webView.getSettings();
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each link itself instead of handing it to
                // another app.
                return false;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading a page whose certificate failed rather than proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int progress) {
                // Page progress runs 0 to 100 while window progress runs 0 to 10000, so 50 becomes
                // 5000, a half-full bar.
                AtmPremierViewActivity.this.setProgress(progress * 100);
            }
        });
        String url = getIntent().getDataString();
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(this).trackPageView("/ATM Locator/Premier");
        Button btnLogo = (Button) findViewById(R.id.btn_logo);
        // The logo button may be absent from this layout, hence the null check.
        if (btnLogo != null) {
            btnLogo.setVisibility(View.GONE);
        }

        final Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.action_heading)).setText(getString(R.string.title_atm_locator));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise default handling finishes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
