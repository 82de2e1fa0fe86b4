package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.result.HistoryBean;

import java.util.ArrayList;

/**
 * A list of history items that loads further pages when scrolled to the end.
 * 
 */
public abstract class PagedHistoryList {

	private Context context;
	private ListView listView;

	private HistoryAdapter adapter;

	private ArrayList<HistoryBean> items;

	private View loadingFooter;
	private final LayoutInflater inflater;
	private View currentFooter = null;

	/**
	 * While loading or endReached is true, the scroll listener requests no further page.
	 */
	boolean loading;
	boolean endReached;

	private int scrollPosition;

	/**
	 * Instantiates the paged history list.
	 * 
	 * @param context
	 *            owning context
	 * @param listView
	 *            list view to associate this list to
	 */
	public PagedHistoryList(Context context, ListView listView) {
		this.listView = listView;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected HistoryAdapter createAdapter(Context context,
			ArrayList<HistoryBean> items) {
		return new HistoryAdapter(context, items);
	}

	/**
	 * Adds a header view above the loaded history.
	 * 
	 * @param headerView
	 *            the header view
	 */
	public final void addHeader(View headerView) {
        listView.addHeaderView(headerView, null, false);
	}

	/**
	 * Loads the {@code ListView} with the history.
	 * 
	 * @param histories
	 *            history list to load into the {@code ListView}
	 */
	public final void loadHistory(ArrayList<HistoryBean> histories) {
		loading = true;

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An empty list never triggers a page request.
				if (totalItemCount > 0)
					if (!endReached && !loading) {
						// Fires when the last row, including any footer, is visible. Example:
						// first 5 + visible 10 == total 15.
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							loadMore();
						}
					}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});

		items = histories;
		adapter = createAdapter(context, items);
		listView.setAdapter(adapter);

        // The first load shows the loading footer. If the end was already reached, the message
        // footer from appendHistory is added instead.
        if (!endReached) {
            loadingFooter = inflater.inflate(R.layout.transaction_row_footer, null);
            currentFooter = loadingFooter;
            listView.addFooterView(loadingFooter, null, false);
        }
        else if (currentFooter != null){
            listView.addFooterView(currentFooter, null, false);
        }
	}

	/**
	 * Append the list of history items to the bottom of the {@code ListView}.
	 * 
	 * @param histories
	 *            history items to be appended
	 */
	public final void appendHistory(ArrayList<HistoryBean> histories) {
		// If either list is null the append is skipped, but the end is still marked and the footer
		// still swapped.
		if (items != null && histories != null) {
			items.addAll(histories);
			listView.setSelection(scrollPosition);
			adapter.notifyDataSetChanged();
		}

		// Any append ends paging, so no further page is requested after this call.
		endReached = true;

		// load the footer message
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View msgView = inflater.inflate(R.layout.transaction_row_message, null);
		String footerMessage = this.getFooterMessage();

		if (footerMessage != null) {
			TextView shortView = (TextView) msgView
					.findViewById(R.id.transaction_short_desc);
			if (shortView != null) {
				shortView.setText(footerMessage);
			}
		}

		currentFooter = msgView;
		// Swaps the loading footer for the message footer, which is added with the default
		// selectable setting.
		listView.removeFooterView(loadingFooter);
		listView.addFooterView(msgView);
	}

	/**
	 * The result of fetchNextPage becomes the loading flag. True blocks further requests, and
	 * false lets the next scroll try again.
	 */
	final synchronized void loadMore() {
		loading = true;
		loading = this.fetchNextPage();
	}

	/**
	 * Gets the number of items currently loaded by the list.
	 * 
	 * @return the number of items currently loaded by the list
	 */
	protected final int getItemCount() {
		// Counts only history items, because headers and footers belong to the ListView. Requires
		// loadHistory to have run.
		return adapter.getCount();
	}

	/**
	 * Sets the scroll view position of the history list.
	 * 
	 * @param position
	 *            scroll position to set
	 */
	public final void setScrollPosition(int position) {
		// Applied by the next appendHistory when it restores the list position.
		this.scrollPosition = position;
	}

	/**
	 * Requests the next page of history.
	 * 
	 * @return true while the next page is still loading
	 */
	protected abstract boolean fetchNextPage();

	/**
	 * The footer message that informs the user the last page has been reached.
	 * 
	 * @return footer message
	 */
	protected abstract String getFooterMessage();
}
