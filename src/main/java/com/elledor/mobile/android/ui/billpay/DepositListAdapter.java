/*
 * Supplies deposit history paging on top of PagedDepositList. RecentDepositsFragment pushes the
 * page state in through the setters. The class picks the footer message from the item count and
 * decides whether a further page may be requested.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.widget.ListView;

import com.elledor.mobile.android.ui.util.PagedDepositList;
import com.elledor.mobile.android.ui.util.DepositAdapter;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

final class DepositListAdapter extends PagedDepositList {
		final RecentDepositsFragment fragment;
	private boolean hasMore;
	private HashMap<String, String> messages;
	private Date lastDate;

		public DepositListAdapter(RecentDepositsFragment fragment,
			Context context, ListView view) {
			super(context, view);
			this.fragment = fragment;
		}

		@Override
		protected final DepositAdapter createAdapter(Context context,ArrayList<TransactionItemBean> transactions) {
			return new DepositAdapter(context, transactions) {
			};
		}

		@Override
		protected final String getFooterMessage() {
			// Example: with 0 items the key is "noDepositsMsg", and with 3 items it is
			// "noMoreDepositsMsg"; a null or empty message map gives no footer text.
			String key = (getItemCount() > 0) ? "noMoreDepositsMsg"
					: "noDepositsMsg";
			return (messages != null && !messages.isEmpty()) ? messages
					.get(key) : null;
		}

		@Override
		protected final boolean fetchNextPage() {
			boolean retval = false;
			// A further page is reported as available only when a last date has been set, and the
			// "Load More" event is logged only in that case.
			if (lastDate != null) {
				fragment.logEventWithLabel("CheckCapture", "History","Load More");
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(lastDate);
				calendar.add(Calendar.DATE, -1);
				retval = true;
			}
			return retval;
		}

		public final void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public final void setMessages(HashMap<String, String> messages) {
			this.messages = messages;
		}

		public final void setLastDate(Date lastDate) {
			this.lastDate = lastDate;
		}
	}
