/*
 * Drives the bill pay screen. On creation it either requests pending payments at once (intent
 * extra noLandingPage) or shows the landing fragment or sliding menu, depending on the shared
 * dataStore loading and finished flags. Server calls run as BillPayTask objects tagged with a
 * result code, 0 for the init request and 3 for another history page. onResult routes results by
 * that code into dataStore.searchState, then swaps a history fragment into the generic frame.
 * onResume registers the activity as the app's current activity and onPause clears it, so
 * BaseActivity's init receiver can find and restart it.
 */
package com.elledor.mobile.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.services.BillPayInitService;
import com.elledor.mobile.android.ui.billpay.BillPayHistoryFragment;
import com.elledor.mobile.android.ui.billpay.BillPayLandingFragment;
import com.elledor.mobile.rest.bean.TransactionBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.BillPaymentRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;

public class BillPayActivity extends BillPayInitActivity {
	protected static final HttpMethod httpMethod = HttpMethod.POST;
	
	
	private App app;
	/**
	 * Read from the intent in both onCreate and onResume; onBackPressed clears it.
	 */
	boolean noLandingPage;
	
	protected int currentPage = 0;


	
	/**
	 * Until set, showPaymentList always shows the progress frame.
	 */
	public boolean landingDone;
	public boolean resultsLoaded;
	/**
	 * While true, showPaymentList returns without touching the fragments.
	 */
	public boolean listHidden;
	
	
	public View progressFrame;
	
	public final void setLandingDone() {
		landingDone = true;
	}


	public final void setListHidden(boolean listHidden) {
		this.listHidden = listHidden;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.bill_pay_new);
		
		app = App.getInstance();

		noLandingPage = getIntent().getBooleanExtra("noLandingPage", false);
		
		// Pops the named landing entry and every entry above it, so a restarted activity does not
		// keep stacking landing pages.
		getSupportFragmentManager().popBackStack("billpay_landing_page", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		updateBalance();
		
		progressFrame = findViewById(R.id.billpay_progress_frame);
		progressFrame.setVisibility(View.VISIBLE);


		// Check to see if we need to go to the landing page, or
		// to the history fragment.
		if (noLandingPage) {

			loadLanding();
		} else {
			// The init receiver sets finished false on a success broadcast and true on an error.
			// If loading is false, neither branch runs and the progress frame stays visible.
			if (dataStore.loading && !dataStore.finished) {
				// Something in background is currently loading, just show the landing.
				showLandingPage();
			}else if (dataStore.loading && dataStore.finished) {
				
				progressFrame.setVisibility(View.GONE);
				if(getSlidingMenu()==null)
				{
					setupSlidingMenu();
					// A newly built menu starts closed, so this toggle opens it.
					toggleMenu();
				}

			}
		}
		
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		app.setCurrentActivity(this);
		
		noLandingPage = getIntent().getBooleanExtra("noLandingPage", false);

		if (noLandingPage) {
			getUiHelper().setupActionBar(getString(R.string.bill_pay_title_payment_activity));
			Button logo = (Button) findViewById(R.id.btn_logo);
			logo.setVisibility(View.GONE);
			Button back = (Button) findViewById(R.id.btn_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new BackToLandingListener(this));
		} else {
			getUiHelper().setupActionBar(getString(R.string.title_bill_pay));

		}
		
		// The last init ended in error, so the service is started again.
		if (dataStore.loading && dataStore.finished) {
			startService(new Intent(getBaseContext(), BillPayInitService.class));	
		}
	}
	
	@Override
	protected void onPause() {
		 
		Activity current = app.getCurrentActivity();
		
		// Cleared only when it still points here, so a newer activity that registered in its own
		// onResume stays registered.
		if(current !=null && current.equals(this))
		app.setCurrentActivity(null);
		
		super.onPause();
		
		if (pendingLoad != null) {
			pendingLoad.cancel(true);
		}
		if (initLoad != null) {
			if (progressFrame.getVisibility() == View.VISIBLE) {
				progressFrame.setVisibility(View.GONE);
			}
			initLoad.cancel(true);
		}
	}
	
	BillPayTask pendingLoad = null;
	BillPayTask initLoad = null;

	
	public final void loadLanding() {

		progressFrame.setVisibility(View.GONE);
		
		BillPaymentRequestBean bean = new BillPaymentRequestBean();
		bean.setPending(true);
		// Result code 0 is handled by the case 0 branch of onResult.
		initLoad = new BillPayTask(this, 0,	bean, "/billPay/init", true);
		initLoad.execute(NO_PARAMS);
	}
	
	public final boolean loadMore(int start) {
		// A start of 0 or less sends nothing and returns false. For start 10, page 10 is recorded,
		// the request asks from index 11, and the reply arrives as code 3.
		if (start > 0) {
			trackEvent("Bill Pay", "History", "Load More");
			dataStore.searchState.setPage(start);
			ApplicationRequestBean application = new ApplicationRequestBean.Builder()
					.setNeedBalance(true).create();
			BillPaymentRequestBean bean = new BillPaymentRequestBean();
			bean.setApplication(application);
			bean.setStartIndex(start + 1);
			pendingLoad = new BillPayTask(this, 3,
					bean, "/billPay/pending", false);
			pendingLoad.execute(NO_PARAMS);
			return true;
		}
		return false;
	}

	@Override
	protected final void handleResultCode(int resultCode) {
		// Only code 0 reaches the base handling, which toggles the menu if logged in. Error
		// dialogs from showErrorMessage carry -1, so dismissing them does nothing here.
		switch (resultCode) {
			case 0 : {
				super.handleResultCode(resultCode);
				break;
			}
		}
	}

	@Override
	protected final void onResult(int resultCode, ResultBean result) {

		BillPayResultBean payResult = (BillPayResultBean) result;
		switch (resultCode) {
		case 0: {
			// Results replace the list when the landing fragment is viewing pending items or the
			// screen skips the landing page; otherwise the landing page is shown.
			if (landingFragment != null && landingFragment.viewingPending) {
				
				applyResult(payResult, false);
			} else {
				
				if (noLandingPage == true) {
					applyResult(payResult, false);
				} else {
					showLandingPage();
				}
				
			}
			break;
		}
		case 3:
			applyResult(payResult, true);
			break;
		}
	}

	private void applyResult(BillPayResultBean result, boolean loadMore) {
		resultsLoaded = true;
		dataStore.searchState.setFilters(result.getMessages());
		ArrayList<TransactionBean> entries = result.getPayments();
		dataStore.searchState.setSearchActive(result.isHasMore());
		dataStore.searchState.setSelectedIndex(result.getEndIndex());
		// A load-more page is appended to the existing results; any other result replaces them.
		if (loadMore && dataStore.searchState.getResults() != null) {
			dataStore.searchState.getResults().addAll(entries);
		} else {
			dataStore.searchState.setResults(entries);
		}

		showPaymentList();
	}

	public final void showPaymentList() {

		if (listHidden == true) // Call to show payment list aborted.
			return;

		// Only show progress if we need to.
		if (!landingDone || (historyFragment != null && !historyFragment.hasResults())) {
			progressFrame.setVisibility(View.VISIBLE);
		}

		historyFragment = new BillPayHistoryFragment();
		historyFragment.setPageInfo(dataStore.searchState);
		// Keeps page 5 if already set; any other value becomes 4.
		if (currentPage != 5)
			currentPage = 4;
		else
			currentPage = 5;
		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.generic_frame, historyFragment);
		trans.addToBackStack("billpay_list");
		// Results arrive asynchronously, possibly after state is saved, where a plain commit would
		// throw.
		trans.commitAllowingStateLoss();
	}

	
	public final void showLandingPage() {

		// Cancel the init, if setting us back to the landing page.
		if (noLandingPage == true)
			cancelInitLoad();
		progressFrame.setVisibility(View.GONE);

		landingFragment = new BillPayLandingFragment();

		// canSchedulePayments depends on recipients, while hasRecipients depends on non-empty
		// search results.
		if (dataStore.recipients.size() > 0) {
			landingFragment.canSchedulePayments = true;
		}

		if (dataStore.searchState.getResults() != null
				&& dataStore.searchState.getResults().size() > 0) {
			landingFragment.hasRecipients = true;
		}

		android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.generic_frame, landingFragment);
		trans.addToBackStack("billpay_landing_page");
		trans.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// In no-landing mode, back returns to the landing page and clears the flag, so the next
		// back leaves through BaseActivity.
		if (noLandingPage == true) {
			cancelInitLoad();
			showLandingPage();
			noLandingPage = false;
		} else {
			super.onBackPressed();
		}
	}
	
	public final void cancelInitLoad(){
		initLoad.cancel(true);
	}

	/**
	 * Attached to the back button only in no-landing mode; unlike onBackPressed it leaves
	 * noLandingPage set.
	 */
	static final class BackToLandingListener implements View.OnClickListener {
		final BillPayActivity activity;

		BackToLandingListener(BillPayActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.cancelInitLoad();
			activity.showLandingPage();
		}
	}
}
