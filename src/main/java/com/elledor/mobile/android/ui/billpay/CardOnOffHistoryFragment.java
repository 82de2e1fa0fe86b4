/*
 * Shows card on/off history in a paged list. A HistoryData provider must be set through
 * setHistoryProvider before onActivityCreated. When a provider is present, a CardOnOffHistoryPager
 * is seeded from it with the paging flag, last date, footer messages, scroll position and items.
 * When none is present, the pager is still created but nothing is loaded into it.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.util.HistoryData;
import com.elledor.mobile.rest.bean.result.HistoryBean;

import java.util.ArrayList;

public final class CardOnOffHistoryFragment extends BaseFragment {

	private HistoryData historyProvider;
	private ListView list;

	public final void setHistoryProvider(final HistoryData provider) {
		historyProvider = provider;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps historyProvider across activity recreation, so the next
		// onActivityCreated can rebuild the list from it.
		setRetainInstance(true);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.card_onoff_history_list, container,
				false);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/CardOnOff/History");

		((Button) getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.VISIBLE);
		((Button) getActivity().findViewById(R.id.btn_back))
				.setVisibility(View.GONE);

		final LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = (ListView) findView(R.id.list_transactions);
		CardOnOffHistoryPager pager = new CardOnOffHistoryPager(this,
				this.getActivity(), list);
		if (historyProvider != null) {
			pager.addHeader(inflater.inflate(R.layout.generic_frame, null));
			// The pager starts with an empty list, and the provider's items are appended last,
			// after the other settings.
			pager.loadHistory(new ArrayList<HistoryBean>());
			pager.setHasMore(historyProvider.isComplete());
			pager.setLastDate(historyProvider.getDate());
			pager.setMessages(historyProvider.getParams());
			// Page 2 gives scroll position 0, and page 1 gives -1.
			pager.setScrollPosition(historyProvider.getPage() - 2);
			pager.appendHistory(historyProvider.getItems());
		}
	}

	/**
	 * Back goes to the home screen through navigateHome.
	 */
	public final void goBack() {
		this.navigateHome();
	}
}
