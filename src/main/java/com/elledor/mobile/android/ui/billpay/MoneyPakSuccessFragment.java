/*
 * Shows the result of a completed MoneyPak load. The confirmation id, labels, last four digits and
 * promo all come from the argument bundle, and the balance comes from the App user session.
 * updatePromo applies the same show or hide rules as the confirm screen. The App instance is
 * cached in onCreate, which runs before onActivityCreated reads the balance from it.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

/**
 * Success screen user gets when successfully loading MoneyPak.
 * 
 */
public class MoneyPakSuccessFragment extends BaseFragment {

	private static final String TAG = MoneyPakSuccessFragment.class
			.getSimpleName();
	App app;

	public MoneyPakSuccessFragment() {
		// Required empty public constructor
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here so onActivityCreated, which runs later, can read the session balance.
		app = App.getInstance();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.moneypak_complete_success, null);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/MoneyPak/Success");

		this.setTitle(this.getString(R.string.title_moneypak));
		getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);

		getActivity().findViewById(R.id.btn_back).setVisibility(View.GONE);

		Bundle args = getArguments();
		TextView tv;

		tv = (TextView) findView(R.id.moneypak_confirmation);
		tv.setText(args.getString("confirmationID"));

		tv = (TextView) findView(R.id.moneypak_success_title);
		tv.setText(args.getString("successLabel"));

		tv = (TextView) findView(R.id.moneypak_success);
		tv.setText(args.getString("successMsg"));

		tv = (TextView) findView(R.id.moneypak_last4);
		tv.setText(args.getString("last4MoneyPakNumber"));

		updatePromo(args.getBoolean("promotionAvailableForUser"),
				args.getString("promoMsg"), args.getString("promoLabel"));

		// The balance views are null-checked because the layout may not contain them. When they
		// are present, the session balance is shown and the loading spinner is hidden.
		tv = (TextView) findView(R.id.balance_val);
		if (tv != null) {
			tv.setText(app.getUserSession().getBalance());
			tv.setVisibility(View.VISIBLE);
		}
		ProgressBar pb = (ProgressBar) findView(R.id.balance_progress);
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}
	
		updatePromo(args.getBoolean("promotionAvailableForUser"),
				args.getString("promoMsg"), args.getString("promoLabel"));
	}

	/**
	 * When showPromo is false, the whole promo container is hidden. When it is true, the message
	 * is always set and the label is hidden if it is null or empty.
	 */
	private void updatePromo(boolean showPromo, String promoMsg, String promoLabel) {
		if (showPromo) {

			TextView tv;
			tv = (TextView) findView(R.id.moneypak_promo_msg);
			tv.setText(promoMsg);
			tv = (TextView) findView(R.id.moneypak_promo_label);
			if (promoLabel != null && promoLabel.length() > 0) {
				tv.setText(promoLabel);
			} else {
				tv.setVisibility(View.GONE);
			}
		} else {
			findView(R.id.moneypak_promo).setVisibility(View.GONE);
		}		
	}
	// ============= Helpers

	final public void goBack() {
		// Leaving the success screen goes home through navigateHome rather than popping the back
		// stack.
		navigateHome();
	}
}
