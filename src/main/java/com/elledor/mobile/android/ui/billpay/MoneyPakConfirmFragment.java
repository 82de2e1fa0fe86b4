/*
 * Shows a confirmation screen built from the fragment's argument bundle: a success message, the
 * last four digits, the amount and an optional promo block. It then sets up Submit and Edit
 * buttons that call back into the hosting MoneyPakActivity. Submit passes the bundle's "mPakNo"
 * value to submitMoneyPak. Edit calls cancelMoneyPak with the disbursement id and reference
 * number, then pops the back stack. All views are looked up in onActivityCreated, after
 * onCreateView has returned the inflated layout.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.MoneyPakActivity;

/**
 * Final screen where they can edit or submit MoneyPak before deployment.
 * 
 */
public class MoneyPakConfirmFragment extends BaseFragment {

	private static final String TAG = MoneyPakConfirmFragment.class
			.getSimpleName();

	public MoneyPakConfirmFragment() {
		// Required empty public constructor
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.moneypak_confirm, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/MoneyPak/Confirm");

		this.setTitle(this.getString(R.string.title_moneypak));
		findView(R.id.btn_logo).setVisibility(View.GONE);

		findView(R.id.btn_back).setVisibility(View.VISIBLE);

		// The bundle must be non-null, because every field below is read from it without a check.
		// It is declared final so the click listeners can read it later.
		final Bundle args = getArguments();
		TextView tv;
		Button btn;

		tv = (TextView) findView(R.id.success_message);
		tv.setText(args.getString("successMsg"));

		tv = (TextView) findView(R.id.moneypak_last4);
		tv.setText(args.getString("last4MoneyPakNumber"));

		tv = (TextView) findView(R.id.moneypak_amount);
		tv.setText(args.getString("amount"));

		// getBoolean returns false when the key is absent, so a bundle without this flag hides the
		// whole promo container.
		boolean showPromo = args.getBoolean("promotionAvailableForUser");
		String thePromoMsg = args.getString("promoMsg");
		String thePromoLabel = args.getString("promoLabel");

		if (showPromo) {

			TextView mPromoMsg = (TextView) findView(R.id.moneypak_promo_msg);

			mPromoMsg.setText(thePromoMsg);
			mPromoMsg.clearFocus();
			TextView mPromoLabel = (TextView) findView(R.id.moneypak_promo_label);
			// A null or empty label hides only the label view. The promo message is still set and
			// shown.
			if (thePromoLabel != null && thePromoLabel.length() > 0) {
				mPromoLabel.setText(thePromoLabel);
				mPromoLabel.clearFocus();
			} else {
				mPromoLabel.setVisibility(View.GONE);
			}
		} else {
			findView(R.id.moneypak_promo).setVisibility(View.GONE);
		}

		btn = (Button) findView(R.id.btn_positive);
		btn.setText(R.string.btn_submit);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The MoneyPak number is read from the bundle when the button is clicked. The host
				// activity must be a MoneyPakActivity or the cast fails.
				logEvent("MoneyPak", "Confirm Submit");
				((MoneyPakActivity) getActivity()).submitMoneyPak(args
						.getString("mPakNo"));
			}

		});

		btn = (Button) findView(R.id.btn_negative);
		btn.setText(R.string.btn_edit);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logEvent("MoneyPak", "Confirm Cancel");
				((MoneyPakActivity) getActivity()).cancelMoneyPak(args
						.getInt("moneyPakDisbID"), args
						.getString("transactionReferenceNumber"));
				// The cancel request goes to the activity first, then the back stack is popped to
				// return to the previous fragment.
				getActivity().getSupportFragmentManager().popBackStack();
			}

		});
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
}
