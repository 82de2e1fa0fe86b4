/*
 * Fills each recent-deposit row from a TransactionItemBean. A recycled row's child views are
 * cached in a TransactionViewHolder stored as the row's tag, so findViewById runs only when a row
 * is first inflated. The trimmed type decides which of three amount columns and dividers is
 * visible, and how the description is coloured and styled.
 */
package com.elledor.mobile.android.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;

public class DepositAdapter extends ArrayAdapter<TransactionItemBean> {

	/**
	 * This is the list given to the constructor; getView reads each row's item from it by
	 * position.
	 */
	private ArrayList<TransactionItemBean> transactions;
	private LayoutInflater inflater;

	public DepositAdapter(Context context, ArrayList<TransactionItemBean> items) {
		super(context, R.layout.check_capture_recent_deposit_row, items);
		this.transactions = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		TransactionViewHolder holder = null;

		// A row is inflated only when the list has no recycled view to offer, and its children are
		// looked up once and cached in the holder.
		if (row == null) {
			row = inflater.inflate(R.layout.check_capture_recent_deposit_row, null);

			holder = new TransactionViewHolder();
			holder.passedAmountView = (TextView) row.findViewById(R.id.transaction_amount_passed);
			holder.reviewAmountView = (TextView) row.findViewById(R.id.transaction_amount_review);
			holder.rejectedAmountView = (TextView) row.findViewById(R.id.transaction_amount_rejected);
			holder.dateView = (TextView) row.findViewById(R.id.transaction_date);
			holder.descView = (TextView) row.findViewById(R.id.transaction_desc1);
			holder.passedDivider = row.findViewById(R.id.transaction_divider_vert_passed);
			holder.pendingDivider = row.findViewById(R.id.transaction_divider_vert_pending);
			holder.rejectedDivider = row.findViewById(R.id.transaction_divider_vert_rejected);
			holder.moreChevron = row.findViewById(R.id.more_chevron);

			row.setMinimumHeight(20);
			row.setTag(holder);
		}
		else {
			// A recycled row carries the holder that was attached to it when it was created.
			holder = (TransactionViewHolder) row.getTag();
		}

		TransactionItemBean item = transactions.get(position);

		if (item != null) {
			if (holder.dateView != null) {
				holder.dateView.setText(item.getDate());
			}

			TextView descView = holder.descView;
			TextView passedView = holder.passedAmountView;
			TextView rejectedView = holder.rejectedAmountView;
			TextView reviewView = holder.reviewAmountView;

			View passedDivider = holder.passedDivider;
			View pendingDivider = holder.pendingDivider;
			View rejectedDivider = holder.rejectedDivider;
			
			// Each branch sets the text and visibility of all three columns, because a recycled
			// row may still show another item's amount.
			if (passedView != null && reviewView != null && rejectedView != null) {
				String amount = item.getAmount();
				String type = item.getType();
				// The type is trimmed before comparing, so a value such as " Delivered " also
				// matches.
				if("Delivered".equals(type.trim())){
					passedView.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the space of the hidden columns, so the
					// amounts stay in fixed column positions from row to row.
					reviewView.setVisibility(View.INVISIBLE);
					rejectedView.setVisibility(View.INVISIBLE);
					passedView.setText(amount);
					reviewView.setText("");
					rejectedView.setText("");
					if (passedDivider != null && pendingDivider != null && rejectedDivider != null) {
						passedDivider.setVisibility(View.VISIBLE);
						pendingDivider.setVisibility(View.INVISIBLE);
						rejectedDivider.setVisibility(View.INVISIBLE);
					}
					// Only the first description entry is shown.
					descView.setText(item.getDesc().get(0));
					descView.setTextColor(row.getResources().getColor(
							R.color.transaction_text1));
					descView.setTypeface(null, Typeface.BOLD);
				}
				else if ("Pending".equals(type.trim()) || "Unknown".equals(type.trim())) {
					reviewView.setVisibility(View.VISIBLE);
					passedView.setVisibility(View.INVISIBLE);
					rejectedView.setVisibility(View.INVISIBLE);
					reviewView.setText(amount);
					reviewView.setTypeface(null, Typeface.ITALIC); 
					passedView.setText("");
					rejectedView.setText("");
					if (passedDivider != null && rejectedDivider != null) {
						passedDivider.setVisibility(View.INVISIBLE);
						pendingDivider.setVisibility(View.VISIBLE);
						rejectedDivider.setVisibility(View.INVISIBLE);
					}
					descView.setText(item.getDesc().get(0));
					descView.setTextColor(row.getResources().getColor(
							R.color.transaction_pending));
					descView.setTypeface(null, Typeface.ITALIC);
				}else if("Rejected".equals(type.trim())){
					rejectedView.setVisibility(View.VISIBLE);
					passedView.setVisibility(View.INVISIBLE);
					reviewView.setVisibility(View.INVISIBLE);
					rejectedView.setText(amount);
					passedView.setText("");
					reviewView.setText("");
					if (passedDivider != null && rejectedDivider != null) {
						rejectedDivider.setVisibility(View.VISIBLE);
						passedDivider.setVisibility(View.INVISIBLE);
						pendingDivider.setVisibility(View.INVISIBLE);
					}
					descView.setText(item.getDesc().get(0));
					descView.setTextColor(row.getResources().getColor(
							R.color.transaction_text1));
					descView.setTypeface(null, Typeface.BOLD);
				}
			}
		}

		return row;
	}
}
