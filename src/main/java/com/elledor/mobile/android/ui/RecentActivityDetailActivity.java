/*
 * Shows one transaction from a "detail_info" bundle in the launching intent: date, amount, type,
 * description lines, and optional to, from and note rows. Credits use the positive color and
 * debits the negative one, for the amount, the descriptions and the divider. The first description
 * line goes in a fixed view, and each further line is inflated as a row in the right column. The
 * back button finishes the activity, and the menu is turned off.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

import java.util.ArrayList;

public class RecentActivityDetailActivity extends BaseActivity {

	private static final String TAG = RecentActivityDetailActivity.class
			.getSimpleName();
	private LayoutInflater inflater;
	App app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		Intent intent = this.getIntent();
		// The whole transaction comes in this one bundle; the screen reads string, string-list and
		// boolean entries from it.
		Bundle extras = intent.getBundleExtra("detail_info");
		
		app = App.getInstance();

		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.recent_activity_detail);

		// Set the title
		CharSequence title = getResources().getString(
				R.string.title_recent_activity);
		TextView titleTextView = (TextView) findViewById(R.id.action_heading);
		titleTextView.setText(title);

		// Hide logo and display back button
		Button logo = (Button) findViewById(R.id.btn_logo);
		// The logo is swapped for a back button whose click only calls finish, returning to the
		// previous screen.
		logo.setVisibility(View.GONE);
		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv = (TextView) findViewById(R.id.transaction_date);
		tv.setText(extras.getString("date"));

		ArrayList<String> desc = extras.getStringArrayList("desc");
		boolean isCredit = extras.getBoolean("iscredit");

		int txColor;
		// The "iscredit" flag picks the color for every colored part; a missing flag reads as
		// false and so gets the debit color.
		if (isCredit) {
			txColor = getResources().getColor(R.color.transaction_positive);
		} else {
			txColor = getResources().getColor(R.color.transaction_negative);
		}

		TextView amountView = (TextView) findViewById(R.id.transaction_amount);
		if (amountView != null) {
			amountView.setText(extras.getString("amount"));
			amountView.setTextColor(txColor);
		}

		TextView desc1View = (TextView) findViewById(R.id.transaction_desc1);
		if (desc1View != null) {
			desc1View.setText(extras.getString("type"));
		}

		TextView desc2View = (TextView) findViewById(R.id.transaction_desc2);
		if (desc2View != null && !desc.isEmpty()) {
			// The first entry of "desc", if any, goes here and the rest become extra rows.
			desc2View.setText(desc.get(0));
			desc2View.setTextColor(txColor);
		}

		// The list also passes "to", "from" and "note"; each shows with its label when present.
		showDetail(R.id.transaction_to, R.string.detail_to, extras.getString("to"));
		showDetail(R.id.transaction_from, R.string.detail_from, extras.getString("from"));
		showDetail(R.id.transaction_note, R.string.detail_note, extras.getString("note"));

		View divView = findViewById(R.id.transaction_divider_vert);
		if (divView != null) {
			divView.setBackgroundColor(txColor);
		}

		LinearLayout rightColumn = null;
		// Rows start at index 1 because index 0 already sits in the second description view; a
		// list of three adds two rows, in order.
		if (desc.size() > 1) {
			for (int i = 1; i < desc.size(); i++) {
				View newView = inflater.inflate(
						R.layout.recentactivity_detailrows, null);
				TextView descView = (TextView) newView
						.findViewById(R.id.transaction_desc3);
				if (descView != null) {
					descView.setText(desc.get(i));
					descView.setTextColor(txColor);
				}

				// The column is looked up on each pass, and each inflated row has no parent until
				// addView appends it below the earlier ones.
				rightColumn = (LinearLayout) findViewById(R.id.transaction_col_right);
				rightColumn.addView(newView);
			}
		}
	}
	
	/**
	 * Fills the view with the label resource formatted around the value, and hides the view when
	 * the value is null.
	 */
	private void showDetail(int viewId, int labelId, String value) {
		TextView view = (TextView) findViewById(viewId);
		view.setText(getString(labelId, value));
		view.setVisibility(value == null ? View.GONE : View.VISIBLE);
	}

	@Override
    protected void onPause() {
           super.onPause();
    }
	
	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance(this).trackPageView(
				"/Recent Activity/Detail");
		super.onResume();
	}

	@Override
	protected final boolean shouldShowMenu() {
		return false;
	}

	
}
