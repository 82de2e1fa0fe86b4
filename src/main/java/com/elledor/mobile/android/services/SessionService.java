/*
 * Waits on the worker thread until the App's session timer is no longer valid, checking every 31
 * s. It then broadcasts ACTION_SESSION_TIMEOUT, unless the timer shows the user has already logged
 * out.
 */
package com.elledor.mobile.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.elledor.mobile.android.App;

public class SessionService extends IntentService {
	private static final String TAG = SessionService.class.getSimpleName();
	
	public SessionService() {
		super("SessionService");
	}

	@Override
	protected void onHandleIntent( Intent intent ) {
		App app = App.getInstance();
		
		while(app.getSessionTimer().isValid()) {
				// Because of this interval, the timeout broadcast can come up to 31 s after the
				// session actually expires.
				SystemClock.sleep(31000);
		}
		
		if(!app.getSessionTimer().isLoggedOut()) {
			Intent i = new Intent();
			i.setAction("com.elledor.mobile.android.ACTION_SESSION_TIMEOUT");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			sendBroadcast(i);
		} else {
			Log.i(TAG, "Session timed out, but already logged out");
		}
	}	
}
