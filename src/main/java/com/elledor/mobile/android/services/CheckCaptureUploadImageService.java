/*
 * Acts as both a bound and a started service. Binding returns a CheckCaptureBinder that exposes
 * this instance. Each start command runs a new CheckCaptureUploadTask with its intent.
 * getCheckInfo reads the CheckInfoBean stored in App attributes under "checkInfo".
 */
package com.elledor.mobile.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.rest.bean.CheckInfoBean;

public class CheckCaptureUploadImageService extends Service {
	static final String TAG = CheckCaptureUploadImageService.class.getSimpleName();
	static final HttpMethod METHOD = HttpMethod.POST;
	public static final String RESULT_ACTION = CheckCaptureUploadImageService.class.getPackage().getName()+".ACTION_CHECK_CAPTURE_UPLOAD_IMAGE_RESULT";
	
	App app;
	
	private final IBinder binder = new CheckCaptureBinder(this);

	/**
	 * Requires onStartCommand to have run first, since app is assigned only there.
	 */
	CheckInfoBean getCheckInfo() {
		return (CheckInfoBean) app.getAttributes().get("checkInfo");
	}
		
    @Override
    public IBinder onBind(Intent intent) {    	
        return binder;
    }
    
    @Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		app = App.getInstance(); 
		
		CheckCaptureUploadTask task = new CheckCaptureUploadTask(this);
		task.execute(intent);
		
		// START_NOT_STICKY means the system does not restart the service after killing it unless
		// start intents are still pending.
		return START_NOT_STICKY;
	}
    

}
