/*
 * Loads a web page in a WebView by POSTing a body taken from the launching intent. The URL and the
 * UTF-8 encoded body come from extras named after the package plus ".URL" and ".PARAMS". Links
 * keep loading inside the view, and any SSL error cancels the load. Page progress drives the
 * window progress bar, and the back key walks the WebView history before leaving the screen.
 */
package com.elledor.mobile.android.ui;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

import org.apache.http.util.EncodingUtils;

public class OneRewardActivity extends BaseActivity {
	private static final String TAG = OneRewardActivity.class.getSimpleName();
	private WebView webView;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature has to be requested before setContentView, so it comes first; the
		// bar is switched on only once the layout is set.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.webview);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		String params = getIntent().getStringExtra(
				this.getPackageName() + ".PARAMS");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Returning false lets the WebView load every link itself instead of handing it to
				// another app.
				return false;
			}

			@Override
			public final void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling stops the load whenever the certificate check fails, with no way to
				// proceed.
				handler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final void onProgressChanged(WebView view, int progress) {
				// The WebView reports 0 to 100 while the window bar runs 0 to 10000, so 40 percent
				// becomes 4000.
				setProgress(progress * 100);
			}
		});
		byte[] postData = EncodingUtils.getBytes(params, "UTF-8");
		String url = getIntent().getStringExtra(this.getPackageName() + ".URL");
		Log.d(TAG, url);
		webView.postUrl(url, postData);
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance(this).trackPageView("/OneRewards");
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only when there is none does the activity
		// handle it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
