/*
 * Holds process-wide session state for the app: a singleton set in onCreate, the user session, the
 * session timer and a map of session-scoped attributes. Login results fill the session, reset the
 * timer and start background services, and application results update the balance, features and
 * modules. logout and clearSession wipe the session fields and attributes, and stop the
 * TrustDefender service where it is supported. Static helpers report camera support, the maker and
 * a display name; getInstance and hasCamera need onCreate to have run first.
 */
package com.elledor.mobile.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.elledor.mobile.android.common.TrustDefenderProfiler;
import com.elledor.mobile.android.services.MarketingMessageService;
import com.elledor.mobile.android.services.SessionService;
import com.elledor.mobile.android.services.TrustDefenderMobileService;
import com.elledor.mobile.rest.bean.FeatureBean;
import com.elledor.mobile.rest.bean.result.ApplicationResultBean;
import com.elledor.mobile.rest.bean.result.LoginResultBean;

import java.util.HashMap;

/**
 * Application object; holds the session state shared across the app.
 */
public class App extends Application {
	/**
	 * Set in onCreate and null until then, so before that getInstance throws and hasCamera cannot
	 * read a context.
	 */
	private static App instance;
    static final String logTag = App.class.getSimpleName();
    public Context appContext;
	private AppVersion appVersion;
	public EnabledState state = EnabledState.UNKNOWN;  //service state
	private SessionTimer sessionTimer = new SessionTimer();
	private UserSession userSession = new UserSession();
	

	private HashMap<String, Object> attributes = new HashMap<String, Object>();
	
	private Activity currentActivity = null;

	public final Activity getCurrentActivity() {
		return currentActivity;
	}
		
	public final void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public static App getInstance() {
		if (instance == null)
			throw new IllegalStateException("Application instance not create yet");
		return instance;
	}
	
    @Override
    public void onCreate() {
        if (Log.isLoggable(logTag, Log.DEBUG))
            Log.d(logTag, "onCreate()");
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // AppVersion queries the package manager through appContext right away, so appContext must
        // be assigned on the line before.
        appVersion = new AppVersion(this, appContext);
    }
   
    @Override
    public void onTerminate() {
        if (Log.isLoggable(logTag, Log.WARN))
            Log.d(logTag, "onTerminate()");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        if (Log.isLoggable(logTag, Log.WARN))
            Log.w(logTag, "onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (Log.isLoggable(logTag, Log.WARN))
            Log.w(logTag, "onTrimMemory(" + level + ")");
        super.onTrimMemory(level);
    }
    
	public final String getUniqueId() {
	    return AppPrefs.getUniqueId(appContext);
	}

	public final SessionTimer getSessionTimer() {
    	return sessionTimer;
    }
	
	public final UserSession getUserSession() {
    	return userSession;
    }

    public final AppVersion getAppVersion() {
        return appVersion;
    }
    
    /**
     * Attributes shared across the app; cleared on login and when the session is cleared.
     */
    public final HashMap<String, Object> getAttributes() {
    	return attributes;
    }
    
    public final void applyApplicationResult(ApplicationResultBean result)
    {
        // A null result or balance keeps the old value; a null or empty feature list keeps the
        // previous features, and a null module list the previous modules.
        if (result != null)
        {
            if (result.getBalance() != null)
                userSession.balance = result.getBalance();
            
            if (result.getFeatures() != null && result.getFeatures().size() > 0)
                userSession.features = result.getFeatures();

            // Only results asked for modules (the login's) carry them.
            if (result.getModules() != null)
                userSession.modules = result.getModules();
        }
    }

    /**
     * Returns false when there is no active network (null info), and also when one is present but
     * not connected.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) && (ni.isConnected());
    }
    
	public final void applyLoginResult(LoginResultBean result) {
	    
	    // result.getStatus() must be non-null. An account label that AccountType does not know
	    // leaves accountType null, and that null is also passed on to AppPrefs.
	    userSession.userId = result.getStatus().getUserID();
	    userSession.token = result.getToken(); 
	    userSession.showTerms = result.isShowTC();
	    userSession.accountType = AccountType.fromLabel(result.getAccountType());
	    userSession.cipStatus = result.getCipStatus();
	    userSession.customerMessage = result.getCustomerMessage();
	    
	    AppPrefs.setAccountType(appContext, userSession.accountType);

	    attributes.clear(); // clear any session based attributes
	    
	    // since we are just logging in, reset the session timer
        sessionTimer.timeoutSeconds = result.getTimeoutInSeconds();
        sessionTimer.loggedIn = true;
        // With a timeoutSeconds of 900, isValid stays true for 900,000 ms of elapsed realtime from
        // this moment.
        sessionTimer.startTime = SystemClock.elapsedRealtime();
	    
        // The TrustDefender service starts only where the profiler is supported; the session and
        // marketing-message services always start.
        if (TrustDefenderProfiler.isSupported())
               appContext.startService(new Intent(appContext, TrustDefenderMobileService.class));
	    appContext.startService(new Intent(appContext, SessionService.class));
	    appContext.startService(new Intent (appContext, MarketingMessageService.class));
	}

	/**
	 * Unlike clearSession alone, this also clears the timer's logged-in flag, so isValid turns
	 * false at once.
	 */
	public final void logout() {		
	    clearSession();
	    sessionTimer.logout(); 
	}
	
	/**
	 * Sets the balance to empty, empties the feature list in place, and drops the modules so the
	 * module count reads 0. It also sets userId to -1; accountType, cipStatus, customerMessage and
	 * the timer are left as they are.
	 */
	public final void clearSession() {
        userSession.balance = "";
        if (userSession.features != null)
            userSession.features.clear();
        userSession.modules = null;
        
        userSession.userId = -1;
        userSession.token = "";
        userSession.showTerms = false;
	    attributes.clear(); // clear any session based attributes
	    
	    if (TrustDefenderProfiler.isSupported())
	        appContext.stopService(new Intent(appContext, TrustDefenderMobileService.class));
	       
	    AppPrefs.clearCameraFlashState(appContext);
	}
	
	/**
	 * Reads the instance set in onCreate. Two or more cameras, or a camera with no front-facing
	 * feature reported, gives true. A front-facing feature with exactly one camera gives false.
	 */
	public static boolean hasCamera() {
	    PackageManager pm = instance.appContext.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                // a front-facing camera alone does not count
                return Camera.getNumberOfCameras() != 1;
            }
            return true;
        }
	    return false;
	}
	
	public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equals("Amazon");
    }
	
	/**
	 * The prefix check is case-sensitive: maker "acme" with model "acme X1" gives "Acme X1", while
	 * maker "Acme" with model "Z5" gives "Acme Z5".
	 */
	public static String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + " " + model;
	    }
	}
	/**
	 * Null or empty input returns an empty string; otherwise only the first character is
	 * upper-cased, so "acme" becomes "Acme".
	 */
	private static String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        s = "";
	    } else {
            char first = s.charAt(0);
            if (!Character.isUpperCase(first)) {
                s = Character.toUpperCase(first) + s.substring(1);
            }
	    } 
        return s;
	}
}
