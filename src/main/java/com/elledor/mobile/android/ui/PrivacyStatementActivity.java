/*
 * Shows the privacy policy in a fragment, with a second tab for the partner bank when the saved
 * bank partner id calls for one. Id "2" adds a WEX tab and id "5" a CUBI tab; any other id gets a
 * single tab and the tab bar is hidden. The first load and each tab change build a new policy
 * fragment for a REST path and swap it into the frame. Back presses may open the log-out dialog,
 * toggle the menu or jump to the flow named in an extra.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.RequestConstants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.billpay.PrivacyPolicyFragment;

public class PrivacyStatementActivity extends BaseActivity {
	private static final String TAG = PrivacyStatementActivity.class
			.getSimpleName();
	private PrivacyPolicyFragment policyFragment;
	String userBankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_statement);

		getUiHelper().setupActionBar(getString(R.string.title_privacy));
		
		userBankId = AppPrefs.getBankPartnerId(this);

		if ("2".equals(userBankId)) {
			setupTabs(getString(R.string.tab_higher_one),
					getString(R.string.tab_wex_bank));
		} else if ("5".equals(userBankId)) {
			setupTabs(getString(R.string.tab_higher_one),
					getString(R.string.tab_cubi_bank));
		} else {
			setupTabs(getString(R.string.tab_higher_one), null);
		}

		// The tab index picks the path. Index 1 is the bank tab, so it loads CUBI for id "5" and
		// WEX otherwise; index 0 and any other index load the ElleDor policy.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				switch (tabHost.getCurrentTab()) {
				case 0:
					loadPolicy("/privacyPolicy/ElleDor");
					break;
				case 1:
					if ("5".equals(userBankId)) {
						loadPolicy("/privacyPolicy/CUBI");
					} else {
						loadPolicy("/privacyPolicy/WEX");
					}
					break;
				default:
					loadPolicy("/privacyPolicy/ElleDor");
					break;
				}
			}
		});

		// The listener fires only on a change, so the first tab's policy is loaded here directly.
		loadPolicy("/privacyPolicy/ElleDor");

		// Any id other than "2" or "5", including "0" and a missing id, hides the tabs and leaves
		// only the ElleDor policy.
		if ("0".equals(userBankId)
				|| !("2".equals(userBankId) || "5"
						.equals(userBankId))) {
			tabHost.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected final void checkSession() {
	}

	/**
	 * Each call makes a fresh fragment and replaces whatever is in the frame, so policyFragment
	 * always refers to the one last shown. Its URL argument is the REST base followed by the path.
	 */
	final void loadPolicy(String path) {
		Bundle args = new Bundle();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		policyFragment = new PrivacyPolicyFragment();

		args.putString("URL", RequestConstants.REST_BASE + path);

		policyFragment.setArguments(args);
		policyFragment.setContext(this);

		ft.replace(R.id.generic_frame, policyFragment);
		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// With the sliding menu open, back asks to log out through dialog id -99 instead of
		// leaving.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("Privacy Policy", "OnBackPressed, Log Out");
			showDialog(-99);
			return;
		}
		// When the ".MENUPICK" extra is true, back toggles the sliding menu rather than finishing.
		if (getIntent().getBooleanExtra(".MENUPICK", false)) {
			slidingMenu.toggle();
		} else {
			if (policyFragment != null && policyFragment.canHandleBack()) {
				String mFlowActivity = "";
				if (getIntent().getExtras() != null
						&& getIntent().getExtras().getString("mActivity") != null)
					mFlowActivity = getIntent().getExtras().getString(
							"mActivity");
				// When the policy is showing, the "mActivity" extra picks the destination. The
				// transfer-money title opens TransferMoneyActivity and the check-capture title
				// opens CheckCaptureActivity. Any other value, or a missing extra (""), falls
				// through to default back handling.
				if (!getResources().getString(R.string.title_transfer_money)
						.equals(mFlowActivity)) {
					if (!getResources().getString(R.string.title_bill_pay)
							.equals(mFlowActivity)
							&& getResources().getString(
									R.string.title_check_capture).equals(
									mFlowActivity)) {
						startActivity(new Intent(
								getApplicationContext(),
								CheckCaptureActivity.class));
					} else
						super.onBackPressed();
				} else {
					startActivity(new Intent(getApplicationContext(),
							TransferMoneyActivity.class));
				}
			} else {
				super.onBackPressed();
			}
		}
	}
}
