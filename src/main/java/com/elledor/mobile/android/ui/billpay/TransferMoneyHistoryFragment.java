/*
 * Shows previously loaded money transfer transactions by giving a TransactionHistoryList
 * controller the data held in a TransactionHistoryState. onActivityCreated reads the state's
 * parameters, more-available flag, last update time, scroll offset and transactions, so
 * setPageState has to be called before it. The fragment itself keeps no list data; all paging and
 * display goes through the controller.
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
import com.elledor.mobile.android.ui.util.TransactionHistoryState;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

/**
 * Fragment that displays recent MoneyOut(Transfer) transactions.
 */
public final class TransferMoneyHistoryFragment extends BaseFragment {
	
	
	/**
	 * Must be set through setPageState before onActivityCreated. It supplies the request params,
	 * paging state and transactions already loaded.
	 */
	private TransactionHistoryState pageState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.transfer_money_list, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/Transfer Money/History");

		((Button) getActivity().findViewById(R.id.btn_logo)).setVisibility(View.VISIBLE);
		((Button) getActivity().findViewById(R.id.btn_back)).setVisibility(View.GONE);

		final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		ListView transactionList = (ListView) findView(R.id.list_transactions);
		// The controller is bound to this fragment, the activity and the list view, and receives
		// every setting made below.
		TransactionHistoryList controller = new TransactionHistoryList(this, getActivity(), transactionList);

		controller.setMessages(pageState.getParams());
		
		// The view inflated from generic_frame is attached through the controller's addHeader.
		View progressFooter = inflater.inflate(R.layout.generic_frame, null);
		controller.addHeader(progressFooter);
		// The controller starts from an empty list; the state's transactions are then added and
		// shown, with paging continuing from its saved state.
		controller.setTransactions(new ArrayList<TransactionBean>());
		controller.setLoadMore(pageState.getHasMore());
		controller.setDate(pageState.getLastUpdated());
		// The saved offset is reduced by two before scrolling; for example, an offset of 12
		// scrolls to position 10.
		controller.setScrollPosition(pageState.getOffset()-2);
		controller.appendTransactions(pageState.getTransactions());
		controller.prependTransactions(pageState.getTransactions());
	}

	/**
	 * Leaves the history screen through navigateHome instead of popping the back stack.
	 */
	public void goBack() {
		navigateHome();
	}

	public void setPageState(TransactionHistoryState pageState) {
		this.pageState = pageState;
		
	}
}
