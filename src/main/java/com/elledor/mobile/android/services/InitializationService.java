/*
 * Runs the startup version check and broadcasts "com.elledor.mobile.android.INIT_COMPLETE".
 * fetchAssertVersion tries /assertVersion/Android/<versionName> at most twice. If the server
 * reports success and enabled, the service also starts TermsSyncService and tries /moneypakInit/,
 * saving its "fee" and "promotion" messages to AppPrefs. The broadcast carries COMPLETE false when
 * no usable answer arrived. Otherwise it carries COMPLETE true and SUCCESS, adds ENABLED on
 * success, and puts the warnings or errors in EXTRA_TEXT.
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
import com.elledor.mobile.rest.bean.result.AssertVersionResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;

public class InitializationService extends IntentService {
	private static final String TAG = InitializationService.class.getSimpleName();

	private static final HttpMethod assertVersionMethod = HttpMethod.GET;
	private static final HttpMethod moneypakMethod = HttpMethod.GET;

	private App app;
	
	public InitializationService() {
		super("InitializationService");
		
		app = App.getInstance();
	}
	

	@Override
	protected void onHandleIntent( Intent intent ) {
		AssertVersionResultBean assertVersion = fetchAssertVersion();
		Intent i = new Intent();
		
		i.setAction("com.elledor.mobile.android.INIT_COMPLETE");
		i.addCategory(Intent.CATEGORY_DEFAULT);
		
		// A null result or a null status takes the else branch and is reported as COMPLETE false.
		if(assertVersion != null && assertVersion.getStatus() != null ) {
			boolean success = assertVersion.getStatus().isSuccess();
			ArrayList<String> results;
			
			if(success) {
				boolean enabled = assertVersion.isEnabled(); 
				if(enabled) {
					// start syncing the terms cache
					startService( new Intent(getBaseContext(), TermsSyncService.class) );

					ResultBean moneypakInit = null;
					// A moneypak failure is only logged and does not change what is broadcast.
					try {
						JsonRequest jsonRequest = new JsonRequest(this, "/moneypakInit/", moneypakMethod);
						moneypakInit = jsonRequest.execute(ResultBean.class);
					} catch (NetworkException exception) {
						Log.d(TAG, "Trying to init moneypak: "+exception.getMessage());
					}
					
					if( moneypakInit != null ) {
						HashMap<String,String> messages = moneypakInit.getMessages();
						if( messages != null ) {
							AppPrefs.setMoneypakFee(this, messages.get("fee"));
							AppPrefs.setMoneypakPromo(this, messages.get("promotion"));
						}
					}
					
				}
				
				// ENABLED is added only on success; on failure the extra is absent.
				i.putExtra("com.elledor.mobile.android.services.ENABLED", enabled);
				results = assertVersion.getStatus().getWarnings();
			} else {
				results = assertVersion.getStatus().getErrors();
			}
			
			i.putExtra("com.elledor.mobile.android.services.COMPLETE" , true);
			i.putExtra("com.elledor.mobile.android.services.SUCCESS", success);
			// The list goes in as a Serializable ArrayList, so receivers must read it as a list,
			// not as text.
			i.putExtra(Intent.EXTRA_TEXT, results);
		} else {
			Log.w(TAG, "Could not verify that this a supported version of the application.");
			
			i.putExtra("com.elledor.mobile.android.services.COMPLETE" , false);
		}
		
		sendBroadcast(i);
	}	

	private AssertVersionResultBean fetchAssertVersion() {
		AssertVersionResultBean assertVersion = null;
		
		// Each network failure sleeps 10 s, so two failures take at least 20 s plus request time
		// and any wait for a connection. A request that returns null is also retried.
		for(int retries = 0; retries < 2; retries++) {
			/* Block until network  connection */
			while(!app.isNetworkConnected()) {
				SystemClock.sleep(1000);
			}

			try {
				String assertVersionUrl = "/assertVersion/Android/"+app.getAppVersion().getVersionName();
				JsonRequest jsonRequest = new JsonRequest(this, assertVersionUrl, assertVersionMethod);
				assertVersion = jsonRequest.execute(AssertVersionResultBean.class);
			} catch (NetworkException exception) {
				Log.d(TAG, "Trying to assert version: "+exception.getMessage());
				SystemClock.sleep(10000);
			}
			/* Confirm that we got a result before retrying */
			if(assertVersion != null) {
				break;
			}	
		}
		
		return assertVersion;
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
