/*
 * Supplies the rows and paging requests for the recent-activity list. The adapter binds each
 * TransactionBean and opens RecentActivityDetailActivity when a row's description is tapped. The
 * paging hooks start a RecentActivityTask for the first page and for each older page, and results
 * go back to RecentActivityActivity. The three setters store the state those hooks read: the last
 * transaction date, the more-available flag and the footer message map.
 */
package com.elledor.mobile.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.ui.util.PagedTransactionList;
import com.elledor.mobile.android.ui.util.TransactionAdapter;
import com.elledor.mobile.rest.bean.TransactionBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.RecentActivityRequestBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

final class RecentActivityList extends PagedTransactionList {
	/**
	 * Stays null until setLastDate is called; while it is null, hasMorePages starts no request and
	 * returns false.
	 */
	private Date lastDate; // last transaction date on a page
	/**
	 * Starts false, so hasNoMorePages reports true until setMoreAvailable(true) is called.
	 */
	private boolean moreAvailable; // set from response of service call
	/**
	 * Looked up by the keys "noMoreTransactionMsg" and "noTransactionMsg"; a key missing from the
	 * map gives null.
	 */
	private HashMap<String, String> messages; // message map built from response
	final RecentActivityActivity activity;

	public RecentActivityList(RecentActivityActivity activity, Context context, ListView listView) {
		super(context, listView);
		this.activity = activity;
	}

	@Override
	protected final TransactionAdapter createAdapter(Context context, ArrayList<TransactionBean> list) {
		TransactionAdapter adapter = new TransactionAdapter(context, list) {

			// Shows the transaction type; a null field, as in a row layout without this view, is
			// skipped.
			@Override
			protected final void bindFirstDescription(TextView field, TransactionBean transaction) {
				if (field != null) {
					field.setText(transaction.getType());
				}
			}

			// Shows the first description, or clears the field of a recycled row when there is
			// none. Tapping the field opens the detail screen, with the transaction copied into a
			// bundle under "detail_info".
			@Override
			protected final void bindSecondDescription(TextView field, final TransactionBean transaction) {
				if (field != null) {
				    final ArrayList<String> desc = transaction.getDesc();
				    if (desc.size() > 0) {
				        field.setText(desc.get(0));
				    } else {
				        field.setText("");
				    }
                    // The listener captures desc and transaction as final locals, so each bind
                    // replaces it with one for the row's current transaction.
                    field.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle extras = new Bundle();
                            extras.putStringArrayList("desc", desc);
                            extras.putString("amount", transaction.getAmount());
                            extras.putString("date", transaction.getDate());
                            extras.putString("type", transaction.getType());
                            extras.putString("to", transaction.getTo());
                            extras.putString("note", transaction.getNote());
                            extras.putString("from", transaction.getFrom());
                            extras.putBoolean("iscredit", transaction.isCredit());
                            Intent intent = new Intent(activity.getBaseContext(), RecentActivityDetailActivity.class);
                            intent.putExtra("detail_info", extras);
                            // With these two flags, the detail screen is cleared from the task
                            // when the task is later reset.
                            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            activity.startActivity(intent);
                        }});
				}
			}
		};
		adapter.enableChevron();
		return adapter;
	}

	@Override
	protected final String getFooterMessage() {
		// Example: with 3 rows the key is noMoreTransactionMsg, and with 0 rows it is
		// noTransactionMsg.
		String msg_key = getAdapterCount() > 0 ? "noMoreTransactionMsg" : "noTransactionMsg";
		// A null or empty map gives null, so there is no footer text.
		return messages != null && !messages.isEmpty() ? messages.get(msg_key) : null;
	}

    @Override
	protected final boolean hasNoMorePages() {
		return !moreAvailable;
	}

	@Override
	protected final boolean shouldLoadInitialPage() {
		activity.showBalanceProgress();
		RecentActivityRequestBean request = new RecentActivityRequestBean.Builder()
				.setApplication(new ApplicationRequestBean.Builder().setNeedBalance(true).create()).create();
		// The first page sends no end date, and this hook always returns true once the task is
		// started.
		new RecentActivityTask(activity, request).execute(BaseActivity.NO_PARAMS);
		return true;
	}

	@Override
	protected final boolean hasMorePages() {
		boolean has_more = false;
		// An older page is requested, and the tracking event sent, only once a last date is known.
		if (lastDate != null) {
			activity.trackEvent("Recent Activity", "History", "Load More");
			ApplicationRequestBean application = new ApplicationRequestBean.Builder().setNeedBalance(true).create();
			RecentActivityRequestBean request = new RecentActivityRequestBean.Builder().setApplication(application)
					.create();
			// The end date is one calendar day before the last date and keeps its time of day;
			// e.g. 1 March gives 28 or 29 February, since Calendar.add carries into the month.
			Calendar cal = Calendar.getInstance();
			cal.setTime(lastDate);
			cal.add(Calendar.DATE, -1);
			request.setEndDate(cal.getTime());
			new RecentActivityTask(activity, request).execute(BaseActivity.NO_PARAMS);
			has_more = true;
		}
		return has_more;
	}

	public final void setMoreAvailable(boolean moreAvailable) {
		this.moreAvailable = moreAvailable;
	}

	public final void setMessages(HashMap<String, String> messages) {
		this.messages = messages; 
	}

	public final void setLastDate(Date lastDate) {
		this.lastDate = lastDate;  
	}
}
