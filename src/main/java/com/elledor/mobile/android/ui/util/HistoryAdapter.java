/*
 * Fills each card on/off history row from a HistoryBean, caching child views in a
 * HistoryViewHolder kept as the row's tag. The type picks either a red "Card Off" or a green "Card
 * On" status, each with its matching divider.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.result.HistoryBean;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryBean> {

	private ArrayList<HistoryBean> history;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, ArrayList<HistoryBean> items) {
		super(context, R.layout.card_onoff_history_row, items);
		this.history = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		HistoryViewHolder holder = null;

		// Rows are inflated and their views looked up only when no recycled view is passed in.
		if (row == null) {
			row = inflater.inflate(R.layout.card_onoff_history_row, null);

			holder = new HistoryViewHolder();
			holder.channelView = (TextView) row.findViewById(R.id.transaction_channel);
			holder.dateView = (TextView) row.findViewById(R.id.transaction_date);
			holder.statusView = (TextView) row.findViewById(R.id.transaction_card_status);
			holder.onDivider = row.findViewById(R.id.transaction_divider_card_on);
			holder.offDivider = row.findViewById(R.id.transaction_divider_card_off);

			row.setMinimumHeight(20);
			row.setTag(holder);
		}
		else {
			holder = (HistoryViewHolder) row.getTag();
		}

		HistoryBean item = history.get(position);

		if (item != null) {
			if (holder.dateView != null) {
				holder.dateView.setText(item.getDate());
			}

			TextView channelView = holder.channelView;
			channelView.setText(item.getChannel());
			// The channel text is aligned to the right edge of its view.
			channelView.setGravity(Gravity.RIGHT);

			TextView statusView = holder.statusView;
			View onDivider = holder.onDivider;
			View offDivider = holder.offDivider;

			String type = item.getType();

			if (type != null) {
				// The comparison ignores case, so "OFF" also counts as off. Any other non-null
				// type, such as "on", is shown as Card On.
				if ("off".equalsIgnoreCase(type)) {
					statusView.setText("Card Off");
					statusView.setTextColor(row.getResources().getColor(
							R.color.red_text));
					// Exactly one divider is visible; the other is kept INVISIBLE so it still
					// holds its place in the layout.
					offDivider.setVisibility(View.VISIBLE);
					onDivider.setVisibility(View.INVISIBLE);
				}
				else {
					statusView.setText("Card On");
					statusView.setTextColor(row.getResources().getColor(
							R.color.green_text));
					onDivider.setVisibility(View.VISIBLE);
					offDivider.setVisibility(View.INVISIBLE);
				}
			}
		}

		return row;
	}
}
