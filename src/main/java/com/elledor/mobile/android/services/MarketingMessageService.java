package com.elledor.mobile.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elledor.mobile.android.ui.util.MarketingMessageManager;
import com.elledor.mobile.android.ui.util.ResultCallback;

/**
 * 
 * An {@link IntentService} subclass for checking 
 * for updated marketing messages.
 */
public class MarketingMessageService extends IntentService {
	private static final String TAG = MarketingMessageService.class.getSimpleName();
	
	public static final String RESULT_ACTION = MarketingMessageService.class.getPackage().getName()+".ACTION_MARKETING_FETCH_COMPLETE";
	
	public MarketingMessageService() {
		super("MarketingMessageService");
	}

	@SuppressWarnings("unused")
	@Override
	protected void onHandleIntent( Intent intent ) {
		
		final MarketingMessageManager mgr = MarketingMessageManager.getInstance(this);
		
		ResultCallback callback = new ResultCallback(){

			@Override
			public void onSuccess(Object result) {
				
				// The result is forwarded only while a message is visible, and only inside this
				// process through LocalBroadcastManager. Errors are dropped.
				if( mgr.isVisible() ) {
					// Create an intent to forward the result to a local broadcast receiver
					LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MarketingMessageService.this);
					Intent i = new Intent();
					i.setAction(RESULT_ACTION);
					i.addCategory(Intent.CATEGORY_DEFAULT);
						
					lbm.sendBroadcast(i);
				}
			}

			@Override
			public void onError(Exception e) {
			}
			
		}; 
		mgr.loadMessage(callback);
	}	
}
