/*
 * Pages bill pay transactions for BillPayHistoryFragment on top of PagedTransactionList. The
 * fragment sets hasMore, nextPage and messages before appending results. hasMorePages asks
 * BillPayActivity to load nextPage, and hasNoMorePages reports the end of paging.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.widget.ListView;

import com.elledor.mobile.android.ui.BillPayActivity;
import com.elledor.mobile.android.ui.util.PagedTransactionList;

import java.util.HashMap;

final class TransactionListPager extends PagedTransactionList {

	final BillPayHistoryFragment owner;
	/**
	 * Stays -1 until setNextPage is called; only values above zero start a load.
	 */
	private int nextPage = -1;
	private HashMap<String, String> messages;
	private boolean hasMore;

	public TransactionListPager(final BillPayHistoryFragment owner,
			final Context context, final ListView list) {
		super(context, list);
		this.owner = owner;
	}

	@Override
	protected final String getFooterMessage() {
		String footerMsg = null;
		// The key depends on whether the adapter has any rows; a null or empty map gives null.
		String msgKey = (this.getAdapterCount() > 0) ? "noMoreTransactionMsg"
				: "noTransactionMsg";
		if (messages != null && !messages.isEmpty()) {
			footerMsg = messages.get(msgKey);
		}
		return footerMsg;
	}

	@Override
	protected final boolean shouldLoadInitialPage() {
		return true;
	}

	@Override
	protected final boolean hasNoMorePages() {
		// Paging ends once setHasMore was passed false.
		return !hasMore;
	}

	@Override
	protected final boolean hasMorePages() {
		boolean more = false;
		// When nextPage is positive, this logs a load-more event, asks the activity to load that
		// page and returns true; zero or -1 returns false without a request.
		if (nextPage > 0) {
			owner.logEventWithLabel("Bill Pay", "History", "Load More");
			((BillPayActivity) owner.getActivity()).loadMore(nextPage);
			more = true;
		}
		return more;
	}

	public final void setHasMore(final boolean hasMore) {
		this.hasMore = hasMore;
	}

	public final void setMessages(final HashMap<String, String> messages) {
		this.messages = messages;
	}

	public final void setNextPage(final int page) {
		this.nextPage = page;
	}
}
