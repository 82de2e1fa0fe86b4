/*
 * Reads the installed package's version code and name once, at construction. It hands them out as
 * they are, joined as name.code, or as a localized label.
 */
package com.elledor.mobile.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class AppVersion {
    final App application;
    int versionCode;
    String versionName;
    
    public AppVersion(App app, Context context) {
        this.application = app;
        // default values:
        versionCode = -1;
        versionName = null;
        PackageInfo pkgInfo;
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf(App.logTag, e);
        }
    }
    
    public final int getVersionCode() {
        return versionCode;
    }
    public final String getVersionName() {
        return versionName;
    }
    /**
     * The version name with the version code, e.g. "1.2.0.45", for analytics and profiling.
     */
    public final String getFullVersion() {
        return versionName + "." + versionCode;
    }
    @Override
    public final String toString() {
        // Reads appContext from the App passed in, so that field must already be set, as
        // App.onCreate does before it builds this object.
        return application.appContext.getResources().getString(R.string.splash_version_label) + versionName;
    }
    
}
