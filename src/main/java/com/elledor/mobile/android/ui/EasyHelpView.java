/*
 * Manages the help topic list. setUpList binds an EasyHelpAdapter over an empty topic list and
 * adds a non-selectable footer. showTopics later appends the fetched topics and swaps that footer
 * for a message footer. setUpList must run before showTopics, because showTopics adds to the list
 * and notifies the adapter that setUpList creates.
 */
package com.elledor.mobile.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.util.EasyHelpAdapter;
import com.elledor.mobile.rest.bean.result.EasyHelpResultBean;
import com.elledor.mobile.rest.bean.result.EasyHelpTopic;

import java.util.ArrayList;

final class EasyHelpView {
	EasyHelpAdapter topicAdapter;
	ListView listView;
	private EasyHelpActivity context;
	private ArrayList<EasyHelpTopic> topics;
	private View footerView;
	private final LayoutInflater inflater;
	final EasyHelpActivity activity;

	public EasyHelpView(final EasyHelpActivity parent,
			final EasyHelpActivity context, final ListView listView) {
		this.activity = parent;
		this.listView = listView;
		this.context = context;
		// The inflater is taken once from the context and reused for both footers.
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setUpList() {
		this.topics = new ArrayList<EasyHelpTopic>();

		this.topicAdapter = new EasyHelpAdapter(this.context, this.topics);
		// The adapter wraps the same list object that showTopics appends to, so
		// notifyDataSetChanged is enough to show new topics.
		this.listView.setAdapter(this.topicAdapter);

		// Add a footer to the ListView that does not allow touches
		this.footerView = this.inflater.inflate(
				R.layout.transaction_row_footer, null);
		this.listView.addFooterView(this.footerView, null, false);
	}

	public final EasyHelpTopic getTopic(final int position) {
		// Reads through the activity's easyHelpView, not through this instance's topicAdapter.
		return this.activity.easyHelpView.topicAdapter.getItem(position);
	}

	public final void showTopics(final EasyHelpResultBean resultBean) {
		final ArrayList<EasyHelpTopic> newTopics = resultBean.getTopics();
		// A null or empty topic list leaves the rows unchanged; the footer is still replaced.
		if (newTopics != null && !newTopics.isEmpty()) {
			this.topics.addAll(newTopics);
			this.topicAdapter.notifyDataSetChanged();
		}

		// Replace the loading footer with a message footer
		if (this.footerView != null) {
			((HeaderViewListAdapter) this.listView.getAdapter())
					.removeFooter(this.footerView);
		}
		// The removal above casts the result of getAdapter, because adding a footer makes ListView
		// wrap topicAdapter in a HeaderViewListAdapter.
		final View footerView = this.inflater.inflate(
				R.layout.transaction_row_message, null);
		final View topDesc = footerView
				.findViewById(R.id.transaction_short_desc);
		// Only the short description view is hidden; the rest of the message layout stays visible.
		topDesc.setVisibility(View.GONE);
		this.listView.addFooterView(footerView);

	}
}
