/*
 * Compares the locally stored terms timestamp with the server and downloads new terms when the
 * server reports them expired. It tries /terms/validate/<timestamp> at most twice. Before each try
 * it waits for a network connection, and after a network failure it sleeps 10 s. No result, or an
 * unexpired one, ends the run without a broadcast.
 */
package com.elledor.mobile.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.TermsCache;
import com.elledor.mobile.rest.bean.result.TermsResultBean;

/**
 * Syncs the local terms with the server
 */
public class TermsSyncService extends IntentService {
	private static final String TAG = TermsSyncService.class.getSimpleName();
	private static final HttpMethod GET_METHOD = HttpMethod.GET;

	private App app;
	
	public TermsSyncService() {
		super("TermsSyncService");
		app = App.getInstance();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		TermsResultBean result = null;
		
		for(int retries = 0; retries < 2; retries++) {
			/* Block until network  connection */
			while(!app.isNetworkConnected()) {
				SystemClock.sleep(1000);
			}

			try {
				// getTime gives epoch milliseconds, so the path ends in a long number such as
				// /terms/validate/1300000000000.
				String termsSyncUrl = "/terms/validate/"+AppPrefs.getTermsTimestamp(getBaseContext()).getTime();
				// A GET request carries no body, so the request bean is null.
				JsonRequest jsonRequest = new JsonRequest(this, null, termsSyncUrl, GET_METHOD);
				result = jsonRequest.execute(TermsResultBean.class); 
			} catch (NetworkException exception) {
				Log.d(TAG, "Trying to assert version: "+exception.getMessage());
				SystemClock.sleep(10000);
			}
			
			/* Confirm that we got a result before retrying */
			if(result != null) {
				break;
			}
		}
		
		if( result != null && result.isExpired() ) {
			TermsCache cache = TermsCache.getInstance(getBaseContext());
			// The download is keyed on the server's current date rather than the device clock.
			cache.downloadTerms(result.getCurrentDate());
		}

		// We cannot do anything tangible if offline or the service is down. 
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	
}
