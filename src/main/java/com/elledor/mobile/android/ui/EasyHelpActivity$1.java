package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elledor.mobile.android.services.EasyHelpService;
import com.elledor.mobile.rest.bean.EasyHelpBean;

final class EasyHelpActivity$1 implements android.widget.AdapterView.OnItemClickListener {

	final EasyHelpActivity activity;

	EasyHelpActivity$1(EasyHelpActivity easyhelpactivity) {
		activity = easyhelpactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {

		// List positions count header views first. With one header, position 3 is topic index 2.
		int headers = activity.easyHelpAdapter.listView.getHeaderViewsCount();
		if (i >= headers) {
			int itemIndex = i - headers;
			// Clicks on headers, or on rows past the topic count, do nothing.
			if (itemIndex < activity.easyHelpAdapter.topicAdapter.getCount()) {
				// Tracking touched helps
				activity.trackClick("EasyHelp", "Top 5");

				Intent intent = new Intent(activity.getBaseContext(),
						EasyHelpService.class);
				EasyHelpBean search = activity.easyHelpAdapter.getTopic(
						itemIndex).getSearch();
				// The chosen topic's search bean supplies the page and parameter the service
				// opens.
				intent.putExtra("basePage", search.getBasePage());
				intent.putExtra("param", search.getParam());
				activity.startService(intent);
				activity.hideProgress();
			}
		}
	}
}
