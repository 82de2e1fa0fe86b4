/*
 * Shows the bill pay transaction history list inside BillPayActivity. A caller passes in a
 * TransactionSearchState through setPageInfo before the activity is created. onActivityCreated
 * then hides the activity's progress frame, marks landing as done, builds a TransactionListPager
 * over the list view and seeds it from that state. configureHeader runs on activity creation and
 * again on every resume, so the action bar title and the back button are reset each time the
 * fragment comes back to the front.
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
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayActivity;
import com.elledor.mobile.android.ui.util.TransactionSearchState;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

public class BillPayHistoryFragment extends BaseFragment {

	private static final String TAG = BillPayHistoryFragment.class
			.getSimpleName();

	/**
	 * Set only through setPageInfo. onActivityCreated reads it with no null check, so it must be
	 * assigned before that callback runs; hasResults does check for null.
	 */
	private TransactionSearchState pageInfo;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with no parent, so no layout parameters come from the container.
		return inflater.inflate(R.layout.bill_pay_list, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((BillPayActivity) this.getActivity()).progressFrame
				.setVisibility(View.GONE);

		((BillPayActivity) getActivity()).setLandingDone();
		((BillPayActivity) getActivity()).setListHidden(false);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/Bill Pay/History");

		configureHeader();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		ListView list = (ListView) findView(R.id.list_transactions);
		TransactionListPager pager = new TransactionListPager(this,
				getActivity(), list);
		pager.addHeader(inflater.inflate(R.layout.generic_frame, null));
		// The pager starts with an empty list, and the saved results are added last by
		// appendTransactions, after the paging settings are in place.
		pager.setTransactions(new ArrayList<TransactionBean>());

		pager.setHasMore(pageInfo.getSearchActive());
		pager.setNextPage(pageInfo.getSelectedIndex());
		pager.setMessages(pageInfo.getFilters());
		// The scroll position is two less than the stored page, so page 3 restores position 1 and
		// page 1 gives -1.
		pager.setScrollPosition(pageInfo.getPage() - 2);
		pager.appendTransactions(pageInfo.getResults());

	}

	public final void setPageInfo(final TransactionSearchState pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * True only when a state was set, its results list exists and that list holds at least one
	 * transaction.
	 */
	public final boolean hasResults() {
		return pageInfo != null && pageInfo.getResults() != null
				&& !pageInfo.getResults().isEmpty();
	}

	@Override
	public final void onResume() {
		super.onResume();
		configureHeader();
	}

	private void configureHeader() {
		((BaseActivity) getActivity()).getUiHelper().setupActionBar(
				getResources().getString(
						R.string.bill_pay_title_payment_activity));

		((Button) getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.GONE);
		// The back button belongs to the activity's layout, so its click listener is replaced
		// every time configureHeader runs.
		Button back = ((Button) getActivity().findViewById(R.id.btn_back));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToLanding();
			}
		});

	}

	/**
	 * The list is hidden before the activity is asked to show the landing page.
	 */
	public final void returnToLanding() {
		((BillPayActivity) getActivity()).setListHidden(true);
		((BillPayActivity) getActivity()).showLandingPage();
	}
}
