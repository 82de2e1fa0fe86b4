/*
 * Shows a landing screen with two tappable layouts that route into the hosting MoneyPakActivity.
 * The reload layout calls showReloadScreen and the MoneyPak layout calls showInitScreen. It sets
 * the title, shows the logo and hides the back button, and goBack sends the user home.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.MoneyPakActivity;

/**
 * Class to handle displaying landing fragment where user can choose to enter or
 * reload MoneyPak with moneyPak.
 * 
 */
public final class MoneyPakLandingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.money_pak_landing_page, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(getString(R.string.title_menu_greendot));

		// The logo is shown and the back button hidden because this is the entry point of the
		// flow, whereas the later screens do the reverse.
		getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);

		getActivity().findViewById(R.id.btn_back).setVisibility(View.GONE);

		View reloadLayout = findView(R.id.reload_btn_layout);
		View moneyPakLayout = findView(R.id.moneypak_btn_layout);

		reloadLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MoneyPakActivity) getActivity()).showReloadScreen();
			}

		});
		moneyPakLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MoneyPakActivity) getActivity()).showInitScreen();
			}

		});
	// ============= Helpers

	}

	/**
	 * Going back from here goes home through navigateHome instead of popping a fragment.
	 */
	final public void goBack() {
		navigateHome();
	}
}
