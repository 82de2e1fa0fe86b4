/*
 * Wraps a Google Analytics tracker in a lazily built singleton. The first getInstance call with a
 * non-null Context builds the real tracker. A call with a null Context before that gets a shared
 * no-op instance, which is not cached, so a later call with a Context still builds the real one.
 * The private constructor starts a session and, only on the first run recorded in default shared
 * preferences, sets four custom variables. trackPageView and trackEvent each send their call from
 * an AsyncTask and log failures instead of throwing.
 */
package com.elledor.mobile.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elledor.mobile.android.App;

public class AnalyticsTracker  {
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
	private static AnalyticsTracker instance = null;
	/**
	 * Built through the package-private constructor, which passes null, so no tracker is created;
	 * overriding both methods keeps them away from the null tracker field.
	 */
	private static AnalyticsTracker noOpInstance = new AnalyticsTracker() {

		@Override
		public void trackPageView(String page) {	}

		@Override
		public void trackEvent(String category, String action, String label) {	}
		
	};
	private Context context = null;

	AnalyticsTracker() {
		this(null);
	}
	
	public static AnalyticsTracker getInstance(Context context) {
		
		if (instance == null) {
			
			if (context == null) {
				return noOpInstance;
			} else {
				instance = new AnalyticsTracker(context);
			}
		}
		return instance;
	}
	
	private AnalyticsTracker(Context context) {
		if (context != null) {
			// The singleton outlives the caller, so it keeps the application context rather than
			// the Context passed in.
			this.context = context.getApplicationContext();
			
			tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession("UA-XXXXXXXX-X", this.context);
			
			Log.d("AnalyticsUtils", "Initializing Analytics");
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			
			// The default of true makes this block run until the flag is committed as false below.
			if (prefs.getBoolean("firstRun", true)) {
				Log.d("AnalyticsUtils", "Analytics firstRun");

				tracker.setCustomVar(1, "device", "Android");
				tracker.setCustomVar(2, "apiLevel", Integer.toString(Build.VERSION.SDK_INT), 1 );
				tracker.setCustomVar(3, "model", Build.MODEL, 1);
				tracker.setCustomVar(4, "version", App.getInstance().getAppVersion().getFullVersion());
				prefs.edit().putBoolean("firstRun", false).commit();
		    	
			} 	
		}
	}
	
	public void trackPageView(final String pageName){	
		new AsyncTask(){
			@Override
			protected Void doInBackground(Object... params) {
				try {
					tracker.trackPageView(pageName);
				} catch(Exception e) {
					Log.w("AnalyticsUtils", "examplebank Analytics trackPageView error: "+pageName, e);
				}
				return null;
			}
		}.execute((Object[])null);
	}
	
	public void trackEvent(final String category, final String action, final String label) {
		new AsyncTask(){
			// Every event is sent with the value 0.
			private final int value = 0;

			@Override
			protected Void doInBackground(Object... params) {
				try {
					tracker.trackEvent(category, action, label, value);
				} catch(Exception e) {
					Log.w("AnalyticsUtils", "examplebank Analytics trackEvent error: "+category+" / "+action+" / "+label+" / "+value, e);
				}
				return null;
			}
		}.execute((Object[])null);
	}
	

}
