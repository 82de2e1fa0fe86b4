/*
 * Pages card on/off history for CardOnOffHistoryFragment on top of PagedHistoryList, supplying the
 * adapter, the footer text and the next-page hook. The fragment sets the message map and the last
 * date before items are appended.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.widget.ListView;

import com.elledor.mobile.android.ui.util.HistoryAdapter;
import com.elledor.mobile.android.ui.util.PagedHistoryList;
import com.elledor.mobile.rest.bean.result.HistoryBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

final class CardOnOffHistoryPager extends PagedHistoryList {

	final CardOnOffHistoryFragment owner;
	private HashMap<String, String> messages;
	private boolean hasMore;
	private Date lastDate;

	public CardOnOffHistoryPager(final CardOnOffHistoryFragment fragment,
			final Context context, final ListView list) {
		super(context, list);
		owner = fragment;
	}

	@Override
	protected final HistoryAdapter createAdapter(final Context context,
			final ArrayList<HistoryBean> items) {
		// The anonymous subclass adds nothing, so the base adapter's behaviour applies unchanged.
		return new HistoryAdapter(context, items) {
			// do nothing
		};
	}

	@Override
	protected final String getFooterMessage() {
		String footerMsg = null;
		// With items shown, the footer uses "noMoreHistoryMsg", and otherwise "noHistoryMsg"; a
		// null or empty map gives null.
		String msgKey = (this.getItemCount() > 0) ? "noMoreHistoryMsg"
				: "noHistoryMsg";
		if (messages != null && !messages.isEmpty()) {
			footerMsg = messages.get(msgKey);
		}
		return footerMsg;
	}

	@Override
	protected final boolean fetchNextPage() {
		final boolean started;
		// Returns true, after logging the load-more event, only when a last date is set; without
		// one, no page is reported as started.
		if (lastDate != null) {
			owner.logEventWithLabel("CardOnOff", "History", "Load More");
			Calendar lastDateCal = Calendar.getInstance();
			lastDateCal.setTime(lastDate);
			lastDateCal.add(Calendar.DATE, -1);
			started = true;
		} else {
			started = false;
		}
		return started;
	}

	public final void setHasMore(final boolean more) {
		hasMore = more;
	}

	public final void setMessages(final HashMap<String, String> map) {
		messages = map;
	}

	public final void setLastDate(final Date next) {
		lastDate = next;
	}
}
