/*
 * Sends the "basePage" and "param" intent extras to /easyHelp/search and reports back in one
 * RESULT_ACTION broadcast. On a successful status, the returned URL goes under "searchResultUrl".
 * On a network failure, the exception message goes under "easyHelpError". Any other outcome puts
 * the unknown-error string resource under "easyHelpError". Receivers can tell the outcome by which
 * extra is present.
 */
package com.elledor.mobile.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.rest.bean.EasyHelpBean;
import com.elledor.mobile.rest.bean.request.EasyHelpRequestBean;
import com.elledor.mobile.rest.bean.result.EasyHelpResultBean;

/**
 * 
 * An {@link IntentService} subclass for sending the easy help context data 
 * so that the server can report back a url to use for search.
 */
public class EasyHelpService extends IntentService {
	private static final String TAG = EasyHelpService.class.getSimpleName();
	
	private static final HttpMethod METHOD = HttpMethod.POST;

	public static final String RESULT_ACTION = EasyHelpService.class.getPackage().getName()+".ACTION_EASYHELP_SEARCH_RESULT";

	private App app; 
	
	public EasyHelpService() {
		super("EasyHelpService");
		
		app = App.getInstance();
	}	

	@Override
	protected void onHandleIntent( Intent intent ) {
		EasyHelpRequestBean request = new EasyHelpRequestBean();
		
		String basePage = intent.getStringExtra("basePage");
		String param = intent.getStringExtra("param");
		
		// Put the search context into the request bean
		EasyHelpBean help = new EasyHelpBean.Builder().setBasePage(basePage).setType(null).setParam(param).create();
		
		request.setSearch(help);
				
		Intent i = new Intent();
		i.setAction(RESULT_ACTION);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		
		EasyHelpResultBean result;
		try {
			JsonRequest jsonRequest = new JsonRequest(getBaseContext(), request, "/easyHelp/search", METHOD);
			result = jsonRequest.execute(EasyHelpResultBean.class);
			
		} catch (NetworkException exception) {
			// Returning here skips the result check below, so exactly one broadcast goes out.
			i.putExtra("easyHelpError", exception.getMessage());
			sendBroadcast(i);

			return;
		}

		// A null result or a null status falls through to the generic error message.
		if(result != null && result.getStatus() != null && result.getStatus().isSuccess()) {
			
			i.putExtra("searchResultUrl", result.getURL());
			sendBroadcast(i);
		} else {
			i.putExtra("easyHelpError", getResources().getString(R.string.message_unknown_error) );
			sendBroadcast(i);
		}
	}

}
