/*
 * Runs the shared TrustDefenderProfiler on a repeating Timer. onCreate gets the profiler with the
 * application context and prepares a timer. Each start command reschedules a
 * TrustDefenderTimerTask. onDestroy cancels the profile and then the timer. Binding returns a
 * TrustDefenderBinder for this instance.
 */
package com.elledor.mobile.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.common.TrustDefenderProfiler;

import java.util.Timer;

public class TrustDefenderMobileService extends Service {
	private static final String TAG = TrustDefenderMobileService.class.getSimpleName();

	App app;
	private Handler handler = new Handler();
	
	private Timer timer = null;
	
	TrustDefenderProfiler profiler = null;
	
	private final IBinder binder = new TrustDefenderBinder(this);
		
	@Override
    public IBinder onBind(Intent intent) {    	
        return binder;
    }
    
	@Override
	public void onCreate() {
		
		// stopSelf only requests a stop, so onCreate still goes on and assigns profiler, which
		// onDestroy then uses.
		if(!TrustDefenderProfiler.isSupported()) {
			stopSelf();
		}
		// Get the main application instance
		app = App.getInstance(); 
		
		profiler = TrustDefenderProfiler.getInstance(this.getApplicationContext());
		
		// On a new instance timer is still null here, so a timer is created.
		if(timer != null) {
			timer.cancel();
		} else {
			timer = new Timer();
		}
	}
	
    @Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		// Runs at once, then every 29 × 60 × 1000 = 1,740,000 ms. Each start command replaces the
		// timer, so only one repeating task runs.
		timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new TrustDefenderTimerTask(this), 0, 1740000L /*29 min */);
		
		return START_NOT_STICKY;
	}
    
	@Override
	public void onDestroy() {
		// The stored session id is cleared on a background task, so it can still be readable
		// briefly after destruction.
		profiler.cancelProfile();
		timer.cancel();
		super.onDestroy();
	}
}
