package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.rest.bean.request.EasyHelpRequestBean;
import com.elledor.mobile.rest.bean.result.EasyHelpResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

/**
 * Lists the help answers requested with key "allanswers" and opens a chosen one through
 * EasyHelpService.
 */
public class EasyHelpActivity extends BaseActivity {

	static final HttpMethod httpMethod = HttpMethod.POST;

	private App app;
	EasyHelpView easyHelpAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.easyhelp_top_answers);

		// Retrieve Global application instance
		app = App.getInstance();

		 getUiHelper().setupActionBar(getString(R.string.title_easyhelp));

		// Retrieve List view object and set up
		final ListView list = (ListView) findViewById(R.id.list_transactions);

		list.setSelector(R.drawable.list_selector_holo_light);
		list.setDrawSelectorOnTop(true);
		list.setOnItemClickListener(new EasyHelpActivity$1(this));
		// Add fake view to move down the real header
		final View header = getLayoutInflater().inflate(
				R.layout.generic_frame, null);
		// The spacer header is not selectable. Click positions include it, so the item listener
		// subtracts the header count.
		list.addHeaderView(header, null, false);
		// Setting up the view
		easyHelpAdapter = new EasyHelpView(this, this, list);
		easyHelpAdapter.setUpList();
		final EasyHelpRequestBean request = new EasyHelpRequestBean();
		request.setKey("allanswers");
		final EasyHelpTask easyHelpTask = new EasyHelpTask(this, request);
		easyHelpTask.execute(NO_PARAMS);

		// The progress indicator stays up until EasyHelpTask reports back.
		getUiHelper().showProgressDialog();
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance(this).trackPageView("/EasyHelp");
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public final void hideProgress() {
		getUiHelper().hideProgress();
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("EasyHelp", "OnBackPressed, Log Out");
	    	showDialog(-99);
	    	return;
	    }  
	    toggleMenu();

	}
	
	@Override
	protected final void onResultSuccess(final ResultBean resultBean) {
		// The cast assumes the task delivers only an EasyHelpResultBean.
		final EasyHelpResultBean easyHelpResult = (EasyHelpResultBean) resultBean;
		easyHelpAdapter.showTopics(easyHelpResult);
	}

}
