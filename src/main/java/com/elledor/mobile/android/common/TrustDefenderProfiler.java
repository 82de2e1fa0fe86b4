/*
 * Keeps one profiler per process and stores the value of client.b() in the App attribute map under
 * "TrustDefenderSessionID", where getSessionId reads it back. startProfile makes a fixed series of
 * calls on the client and passes it a list of "Android" and the full app version. It registers a
 * callback that logs when it gets THM_OK, then starts a profile with the context and that version.
 * cancelProfile calls client.c() on an AsyncTask and then removes the stored attribute.
 */
package com.elledor.mobile.android.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.b.a.l;
import com.b.a.u;
import com.b.a.v;
import com.elledor.mobile.android.App;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public class TrustDefenderProfiler {
	static final String TAG = TrustDefenderProfiler.class.getSimpleName();
	
	@SuppressLint("UseSparseArrays" )
	final u client = new u();

	Context context;
	
	App app;
	private static TrustDefenderProfiler instance;
		
	private TrustDefenderProfiler(Context context) {
		super();
		this.context = context;
		this.app = App.getInstance();
	}

	/**
	 * Only the first call's Context is kept; the Context passed in any later call is ignored.
	 */
	public static TrustDefenderProfiler getInstance(Context context) {
		if(instance == null) {
			instance = new TrustDefenderProfiler(context);
		}
		return instance;
	}
	
	public static boolean isSupported() {
		
		// True for API level 9 and above.
		return Build.VERSION.SDK_INT >= 9;
	}
	
	/**
	 * Configures and invokes profile
	 */
	public final void startProfile() {
		client.a();
		Log.d(TAG, "Using: "+ u.b);
		List<String> requiredChecks = new ArrayList<String>();
		requiredChecks.add("Android");
		requiredChecks.add( app.getAppVersion().getFullVersion() );
		client.a( requiredChecks );
		
		// An interrupt is only logged, and the method goes on to start the profile anyway.
		try {
			client.a(new l(){

				@Override
				public void a(v result) {
					if(result == v.THM_OK) {
						Log.d(TAG, "success!");
					}				
				}
				
			});
		} catch (InterruptedException e) {
			Log.e(TAG, e.getMessage());
		}
		
		String fullAppVersion = app.getAppVersion().getFullVersion();
		if (client.a(context,
				"YOUR_ORG_ID", 
				"h.online-metrix.net", 
				"http://Mobile Banking App/Android/"+ fullAppVersion) == v.THM_OK) {
			Log.d(TAG, "Do Profile - "+ client.b());
		}
		// Runs whether or not the call above returned THM_OK, so the attribute is written in both
		// cases.
		app.getAttributes().put("TrustDefenderSessionID", client.b());
	}
	
	/**
	 * Cancels the profile
	 */
	public final void cancelProfile() {
		Log.d(TAG, "Cancel Profile - "+ client.b());

		// The attribute is removed only after client.c() returns on the background thread, so
		// getSessionId can still see the old value until then.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground( Void... params ) {
				client.c();
				
				// Tear down the session id
				app.getAttributes().remove("TrustDefenderSessionID");
				return null;
			}
		}.execute( (Void[]) null );
	}

	/**
	 * @return the current profiler session id
	 */
	public static String getSessionId() {
		
		return (String)App.getInstance().getAttributes().get("TrustDefenderSessionID");
	}
	
}
