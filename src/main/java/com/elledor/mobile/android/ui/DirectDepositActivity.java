/*
 * Shows the user's balance and direct deposit details. onCreate fills the balance from the user
 * session and starts DirectDepositTask on "/directDeposit/info" with a request that asks for the
 * balance. It then looks up the message and number views that onResult fills. Back either shows
 * the log-out dialog or toggles the sliding menu.
 */
package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.DirectDepositRequestBean;
import com.elledor.mobile.rest.bean.result.DirectDepositResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

public class DirectDepositActivity extends BaseActivity {

	App app;
	private TextView messageView1;

	private TextView messageView2;

	private TextView accountNumberView;

	private TextView routingNumberView;

	/**
	 * Holds the task started in onCreate.
	 */
	DirectDepositTask depositInfoTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_deposit);

		// Retrieve Global application instance
		app = App.getInstance();
		
		 getUiHelper().setupActionBar(getString(R.string.title_direct_deposit));

		// Set Available Balance field value
		final TextView balText = (TextView) findViewById(R.id.balance_val);
		// The null checks let this run with a layout that has no balance views.
		if (balText != null) {
			balText.setText(app.getUserSession().getBalance());
			balText.setVisibility(View.VISIBLE);
		}
		// Hide Available Balance progress indicator
		final ProgressBar progress = (ProgressBar) findViewById(R.id.balance_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}
		DirectDepositRequestBean ddBean = new DirectDepositRequestBean();
		ddBean.setApplication(new ApplicationRequestBean.Builder()
				.setNeedBalance(true).create());
		depositInfoTask = new DirectDepositTask(this, ddBean, "/directDeposit/info");
		// onResult writes to the views looked up below, so it must not run before onCreate
		// finishes.
		depositInfoTask.execute(NO_PARAMS);
	

		// Obtain java objects for controls
		messageView1 = (TextView) findViewById(R.id.direct_deposit_msg1);
		messageView2 = (TextView) findViewById(R.id.direct_deposit_msg2);
		accountNumberView = (TextView) findViewById(R.id.accNo);
		routingNumberView = (TextView) findViewById(R.id.rouNo);

	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected final void handleResultCode(final int resultCode) {
		super.handleResultCode(resultCode);
	}

	@Override
	protected final void onResult(final int requestID,final ResultBean resultBean) {
		// The cast runs before the switch, so every result delivered here must be a
		// DirectDepositResultBean.
		final DirectDepositResultBean result = (DirectDepositResultBean) resultBean;
		switch (requestID) {
		// Only request ID 10 is handled; any other ID passes through the switch with no effect.
		case 10:
			// A missing message key yields null, which TextView.setText shows as empty text.
			messageView1.setText(result.getMessages().get("dd_message1"));
			messageView2.setText(result.getMessages().get("dd_message2"));

			accountNumberView.setText(result.getDirectDepositInfo()
					.getAccountNbr());
			routingNumberView.setText(result.getDirectDepositInfo()
					.getRoutingNbr());

			// The labels and separators are made visible only here, after the numbers are filled
			// in.
			final View acc_lbl = findViewById(R.id.lbl_accNo_id);
			acc_lbl.setVisibility(View.VISIBLE);
			final View rou_lbl = findViewById(R.id.lbl_rouNo_id);
			rou_lbl.setVisibility(View.VISIBLE);
			final View msg_sep = findViewById(R.id.ver_sep_msg);
			msg_sep.setVisibility(View.VISIBLE);
			final View acc_sep = findViewById(R.id.ver_sep_accNo);
			acc_sep.setVisibility(View.VISIBLE);
			final View rou_sep = findViewById(R.id.ver_sep_rouNo);
			rou_sep.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
	    // With the menu open, back records a log-out click and shows dialog -99; otherwise it
	    // toggles the menu. super.onBackPressed is never called, so back does not finish this
	    // screen.
	    if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            trackClick("directdeposit", "OnBackPressed, Log Out");
	    	showDialog(-99);
	    } else {
	    	toggleMenu();
	    }
	}

}
