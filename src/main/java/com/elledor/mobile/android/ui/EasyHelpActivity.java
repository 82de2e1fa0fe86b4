/*
 * Lists help topics and opens the one the user taps. onCreate sets up the list with a header that
 * cannot be selected and wraps it in EasyHelpView. It then starts EasyHelpTask with the key
 * "allanswers" and shows a progress dialog, and onResultSuccess hands the result to
 * EasyHelpView.showTopics. A tap starts EasyHelpService with the topic's base page and parameter.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.services.EasyHelpService;
import com.elledor.mobile.rest.bean.EasyHelpBean;
import com.elledor.mobile.rest.bean.request.EasyHelpRequestBean;
import com.elledor.mobile.rest.bean.result.EasyHelpResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

public class EasyHelpActivity extends BaseActivity {

	static final HttpMethod httpMethod = HttpMethod.POST;

	private App app;
	EasyHelpView easyHelpView;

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
		list.setOnItemClickListener(new TopicClickListener(this));
		// Add fake view to move down the real header
		final View header = getLayoutInflater().inflate(
				R.layout.generic_frame, null);
		// The header is not selectable but still takes list position 0, which TopicClickListener
		// subtracts when it maps taps to topics.
		list.addHeaderView(header, null, false);
		// Setting up the view
		easyHelpView = new EasyHelpView(this, this, list);
		easyHelpView.setUpList();
		final EasyHelpRequestBean request = new EasyHelpRequestBean();
		request.setKey("allanswers");
		final EasyHelpTask easyHelpTask = new EasyHelpTask(this, request);
		easyHelpTask.execute(NO_PARAMS);

		// The progress indicator stays up until EasyHelpTask reports back.
		getUiHelper().showProgressDialog();
	}

	@Override
	protected void onResume() {
		// A page view is recorded each time the screen resumes, not only on creation.
		AnalyticsTracker.getInstance(this).trackPageView("/EasyHelp");
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Public so that TopicClickListener can close the progress indicator.
	 */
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
		// The cast assumes the task always delivers an EasyHelpResultBean.
		final EasyHelpResultBean easyHelpResult = (EasyHelpResultBean) resultBean;
		easyHelpView.showTopics(easyHelpResult);
	}


	static final class TopicClickListener implements AdapterView.OnItemClickListener {

		final EasyHelpActivity activity;

		TopicClickListener(EasyHelpActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Example: with one header, a tap at position 3 gives itemIndex 2. Position 0 is the
			// header and is ignored, as is any index at or past the adapter count.
			int headers = activity.easyHelpView.listView.getHeaderViewsCount();
			if (position >= headers) {
				int itemIndex = position - headers;
				if (itemIndex < activity.easyHelpView.topicAdapter.getCount()) {
					// Tracking touched helps
					activity.trackClick("EasyHelp", "Top 5");

					Intent intent = new Intent(activity.getBaseContext(),
							EasyHelpService.class);
					EasyHelpBean search = activity.easyHelpView.getTopic(
							itemIndex).getSearch();
					intent.putExtra("basePage", search.getBasePage());
					intent.putExtra("param", search.getParam());
					// The service gets only the topic's basePage and param, not the whole topic.
					activity.startService(intent);
					activity.hideProgress();
				}
			}
		}
	}
}
