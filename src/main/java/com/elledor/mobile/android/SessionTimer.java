/*
 * Tracks whether the login session is still live. App sets the timeout, start time and logged-in
 * flag at login, restart moves the start to now, and logout clears the flag.
 */
package com.elledor.mobile.android;

import android.os.SystemClock;
import android.util.Log;

public class SessionTimer {
	int timeoutSeconds;
	long startTime;
	boolean loggedIn;
		
	public final void restart() {
		startTime = SystemClock.elapsedRealtime();
	}
	
	public final boolean isValid()
	{
		// timeout is in seconds, elapsed time in milliseconds
		return this.loggedIn && (timeoutSeconds * 1000L + startTime) > SystemClock.elapsedRealtime();
	}
	
	protected final void logout() {
	    Log.w("BACKGROUND_TEST_" + SessionTimer.class.getSimpleName() , "logout()");
	    loggedIn = false;
	}

	public final boolean isLoggedOut(){
		return loggedIn == false;
	}

}
