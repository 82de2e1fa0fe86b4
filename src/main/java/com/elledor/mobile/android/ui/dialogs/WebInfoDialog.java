/*
 * Shows a web page under a title in a dialog with a Close button. newInstance attaches the
 * caller's bundle, and onCreateView reads title and dialog_URL from it, inflates the layout, sets
 * the title and loads the URL into a WebView. A custom client reacts to SSL errors, load errors
 * and page completion. The progress bar is kept in a field because the client's callbacks, which
 * run after onCreateView returns, refer to it.
 */
package com.elledor.mobile.android.ui.dialogs;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;

/**
 * DialogFragment showing a titled web page loaded from a URL.
 */
public class WebInfoDialog extends DialogFragment implements RequestConstants {
	ProgressBar progressBar ;
	private TextView titleView;

	/**
	 * Returns a new instance of {@link WebInfoDialog} with the given arguments, if any.
	 */
	public static WebInfoDialog newInstance(Bundle bundle)
	{
		WebInfoDialog fragment = new WebInfoDialog();

		// With null the fragment gets no arguments, while onCreateView reads title and dialog_URL
		// from them.
		if(bundle != null)
		{
			fragment.setArguments(bundle);

		}

		return fragment;
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle runs here, before the dialog is created, so the no-title Dialog style takes
		// effect.
		setStyle(STYLE_NO_TITLE, R.style.Dialog);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle =getArguments();
		
		if(bundle == null) {
			assert bundle == null : "DIALOG_TITLE and DIALOG_URL Bundle arguments are mandatory";
			assert bundle.getString("title") == null : "Please provive DIALOG_TITLE";
			assert bundle.getString("dialog_URL") == null : "Please provive DIALOG_URL";
		}
		
		final String title =  bundle.getString("title");
		final String url = bundle.getString("dialog_URL");
		
		final View rootView = inflater.inflate(R.layout.help_info_fragment, container);
		// Window features have to be requested before the dialog gets its content, which
		// DialogFragment sets only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		titleView = (TextView) rootView.findViewById(R.id.dialog_title);
	    WebView webView = (WebView) rootView.findViewById(R.id.webview);
	    progressBar =(ProgressBar)rootView.findViewById(R.id.progressbar);
	    
	    titleView.setText(title);
	    webView.setWebViewClient(new WebViewClient() {

	        @Override
	        public void onReceivedSslError(WebView view,
	              SslErrorHandler handler, SslError error) {
	            // Any SSL certificate problem aborts the load instead of proceeding.
	            handler.cancel();
	        }
	        
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	                String description, String failingUrl) {
	        	
	        			// A failed load replaces the page with a short fixed HTML text instead of
	        			// the WebView's own error page.
	        			view.loadData("Error in reading information.", "text/html", "utf-8");
	        }
	        
	        @Override
	        public void onLoadResource(WebView view, String url) {
	            if(progressBar==null) {
	            	progressBar.setVisibility(ProgressBar.VISIBLE);
	                view.setEnabled(false);
	                view.setVisibility(View.GONE);
	            }
	        }

	        @Override
	        public void onPageFinished(WebView view, String url) {
	            // Only the first finished load while the bar is showing changes visibility. Once
	            // the bar is gone, later calls, such as the one after the error text loads, skip
	            // this block.
	            if( progressBar.getVisibility() == ProgressBar.VISIBLE ) {
	                progressBar.setVisibility(ProgressBar.GONE);
	                view.setEnabled(true);
	                rootView.setVisibility(View.VISIBLE);
	            }
	        }
	    });
	    
	    // Loading starts at once, and the client callbacks above handle the outcome.
	    webView.loadUrl(url);

	    final Button closeButton = (Button)rootView.findViewById(R.id.btn_positive);
	    closeButton.setText(getResources().getString(R.string.close_btn));
	    closeButton.setOnClickListener(new OnClickListener() {
	    	@Override public void onClick(View v) {
	            // Close only dismisses and leaves the page as it is.
	            dismiss();
	        }});

	 	
	    return rootView;
	}
	
	
}
