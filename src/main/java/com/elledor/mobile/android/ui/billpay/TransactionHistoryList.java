/*
 * Turns the shared paged transaction list into a transfer-money history list. It always loads a
 * first page and binds each row with the first description line and a From/To line. When more
 * pages are wanted, it asks the TransferMoneyActivity hosting the parent fragment for older
 * history. The paging state is set from outside: setDate gives the last loaded date, setLoadMore
 * says whether more may follow, and setMessages supplies the footer texts.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.android.ui.util.PagedTransactionList;
import com.elledor.mobile.android.ui.util.TransactionAdapter;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

final class TransactionHistoryList extends PagedTransactionList {

	final TransferMoneyHistoryFragment transferFragment;
	private boolean loadMore;
	private HashMap<String, String> messages;
	private Date date;

	public TransactionHistoryList(TransferMoneyHistoryFragment transferMoneyParent, Context context, ListView listView) {
		super(context, listView);
		this.transferFragment = transferMoneyParent;
	}

	@Override
	protected final String getFooterMessage() {
		// Message depends on whether any transactions are already shown
		String messageKey = (getAdapterCount() > 0 ? "noMoreTransactionMsg" : "noTransactionMsg");

		// Yields null when no map was set or it is empty. Otherwise, zero rows picks
		// noTransactionMsg and, say, three rows pick noMoreTransactionMsg.
		return (messages != null && !messages.isEmpty() ? messages.get(messageKey) : null);
	}

	@Override
	protected final boolean shouldLoadInitialPage() {
		return true;
	}

	@Override
	protected final TransactionAdapter createAdapter(Context context, ArrayList<TransactionBean> transactions) {
		TransactionAdapter adapter = new TransactionAdapter(context, transactions) {

			@Override
			protected final void bindFirstDescription(TextView txtView, TransactionBean transactionbean) {
				ArrayList<String> desc = transactionbean.getDesc();

				if (txtView != null) {
					// An empty description list writes an empty string, replacing whatever text
					// the view held.
					if (desc.size() > 0) {
						txtView.setText(desc.get(0));
					} else {
						txtView.setText("");
					}

				}
			}

			@Override
			protected final void bindSecondDescription(TextView txtView, TransactionBean transactionbean) {
				if (txtView != null) {
					// Made visible on every bind, with the sender and receiver on two lines.
					txtView.setVisibility(View.VISIBLE);
					txtView.setText("From: " + transactionbean.getFrom() + "\nTo: " + transactionbean.getTo());
				}
			}

		};

		return adapter;
	}

	@Override
	protected final boolean hasMorePages() {
		// This query starts a load as a side effect. With a date set it asks the activity for more
		// history and returns true; without one it loads nothing and returns false.
		boolean hasMorePages = false;

		if (date != null) {
			hasMorePages = true;

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Request history starting the day before the last loaded date
			calendar.add(Calendar.DATE, -1);

			((TransferMoneyActivity) this.transferFragment.getActivity()).loadMoreHistory(calendar);
		}

		return hasMorePages;
	}

	@Override
	protected final boolean hasNoMorePages() {
		// Paging ends once setLoadMore was passed false.
		return !loadMore;
	}

	public final void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public final void setMessages(HashMap<String, String> messages) {
		this.messages = messages;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

}
