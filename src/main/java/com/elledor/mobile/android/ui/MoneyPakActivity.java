/*
 * Hosts the MoneyPak reload flow as fragments swapped into the moneypak_frame container, and sends
 * its server requests. When the session has the "moneypak" module it shows the landing page;
 * otherwise it shows only the reload screen. submitMoneyPak stores the number and runs a
 * MoneyPakTask. onResult builds the confirmation screen for request 1 and the success screen for
 * request 2, both fed from the result bean and the stored number. cancelMoneyPak sends a cancel
 * request in the background, and onPause cancels a running submit task.
 */
package com.elledor.mobile.android.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.billpay.MoneyPakConfirmFragment;
import com.elledor.mobile.android.ui.billpay.MoneyPakEntryFragment;
import com.elledor.mobile.android.ui.billpay.MoneyPakLandingFragment;
import com.elledor.mobile.android.ui.billpay.MoneyPakReloadFragment;
import com.elledor.mobile.android.ui.billpay.MoneyPakSuccessFragment;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.GreenDotRequestBean;
import com.elledor.mobile.rest.bean.result.GreenDotResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.HashMap;

public class MoneyPakActivity extends BaseActivity {

	// CONSTANTS
	private static final String TAG = MoneyPakActivity.class.getSimpleName();

	private MoneyPakEntryFragment initFragment;
	private MoneyPakLandingFragment landingFragment;
	private MoneyPakConfirmFragment confirmFragment;
	private MoneyPakSuccessFragment resultFragment;
	private MoneyPakReloadFragment reloadFragment;

	// Activity State 
	private String moneyPakNumber = "";
	/**
	 * Set to 2 when the confirm screen is shown and to 3 for the success screen.
	 */
	private int currentStep = 0;

	// MEMBER VARIABLES
	MoneyPakTask greenDotTask = null;
	private App application;

	// Ensure users may only see this if they have the proper privileges
	boolean moneyPakAvailable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneypak_frame);

		// Read before anything else is built; the rest of onCreate, the back logic and the reload
		// screen all depend on it.
		moneyPakAvailable = App.getInstance().getUserSession().isModuleEnabled("moneypak");
		// Before loading this screen, check to make sure the has the proper module
		if(moneyPakAvailable){
			// Popping the named entry inclusively removes it and everything above it, so
			// recreating the landing page never leaves a duplicate on the back stack.
			getSupportFragmentManager().popBackStack("moneypak_landing_page", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			application = App.getInstance();
			String balance = application.getUserSession().getBalance();
			TextView balanceAmt = (TextView) findViewById(R.id.balance_val);
			balanceAmt.setText(balance);

            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            landingFragment = new MoneyPakLandingFragment();
			t.replace(R.id.moneypak_frame, landingFragment);
			t.addToBackStack("moneypak_landing_page");
			// commitAllowingStateLoss lets the transaction commit even after the activity's state
			// has been saved, at the cost of the change not being restored with that state.
			t.commitAllowingStateLoss();
		}else{
			showReloadScreen();
		}
	}

	/**
	 * Inserts the GreenDot number entry fragment
	 */	
	public final void showInitScreen() {
		// Same inclusive pop as the landing page, keyed by "moneypak_init".
		getSupportFragmentManager().popBackStack("moneypak_init", FragmentManager.POP_BACK_STACK_INCLUSIVE);

		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		initFragment = new MoneyPakEntryFragment();

		t.replace(R.id.moneypak_frame, initFragment);
		t.addToBackStack("moneypak_init");
		t.commitAllowingStateLoss();
	}
	
    public final void showReloadScreen(){
		// The name "moneypak_relaod" is used for both this pop and addToBackStack below; the two
		// must match for the pop to clear an earlier copy.
		getSupportFragmentManager().popBackStack("moneypak_relaod", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    	FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	
		Bundle bundle = new Bundle();
		bundle.putBoolean("moneyPakAvail", moneyPakAvailable);
		// The balance is only filled in here when the module is unavailable, because onCreate
		// skips that work on that path.
		if(!moneyPakAvailable){
			application = App.getInstance();
			String balance = application.getUserSession().getBalance();
			TextView balanceAmt = (TextView) findViewById(R.id.balance_val);
			balanceAmt.setText(balance);
		}

    	reloadFragment = new MoneyPakReloadFragment();
    	reloadFragment.setArguments(bundle);
    	t.replace(R.id.moneypak_frame, reloadFragment);
		t.addToBackStack("moneypak_relaod");
    	t.commitAllowingStateLoss();	
    }
	
	@Override
	protected void onResume() {
		super.onResume();		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When re-entering this page, reset the state variable
		moneyPakNumber = "";		
	}

	/**
	 * Helper function to cancel a Green Dot transaction if it was running when user leaves page
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//Cancel pending request if user navigates away from a screen before completion
		if (greenDotTask != null) {
			// The progress dialog is dismissed first; cancel(true) then also asks for the task's
			// worker thread to be interrupted.
			if(greenDotTask.getProgressDialog().isShowing())
				greenDotTask.getProgressDialog().cancel();
			greenDotTask.cancel(true);
		}		
	}
	
	/**
	 * On go back pressed, handle the code execution based on what fragment the
	 * user is in.
	 */
	@Override
	public void onBackPressed() {

		// when the sliding menu is open, offer to log out
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("MoneyPak", "OnBackPressed, Log Out");
			showDialog(-99);
			return;
		}
		
		// Fragments are checked in this fixed order and the first that can handle Back wins; the
		// confirm screen alone is handled by popping the back stack directly. The reload fragment
		// is consulted only when the module is unavailable, and if nothing applies the default
		// Back behaviour runs.
		if (landingFragment != null && landingFragment.canHandleBack()) {
			landingFragment.goBack();
		} else if (confirmFragment != null && confirmFragment.canHandleBack()) {
			getSupportFragmentManager().popBackStack();
		} else if (resultFragment != null && resultFragment.canHandleBack()) {
			resultFragment.goBack();
		} else if (!moneyPakAvailable && reloadFragment != null && reloadFragment.canHandleBack()) {
			reloadFragment.goBack();
		}else{
			super.onBackPressed();
		}


	}
	
	@Override
	protected final void handleResultCode(int resultCode) {
	}

	@Override
	public Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {

		// Promo notice: a custom dialog whose text comes from the stored MoneyPak promo
		// preference, with the positive button and its divider hidden so only a close button
		// remains.
		case 4:

			dialog = new Dialog(this, R.style.Dialog);
			dialog.setContentView(R.layout.dialog);

			// A final copy, so the close listener below can refer to the dialog.
			final Dialog myDialog = dialog;

			String title = getString(R.string.title_notice);

			// set dialog title
			TextView dialogTitle = (TextView) dialog
					.findViewById(R.id.dialog_title);

			dialogTitle.setText(title);

			String message = AppPrefs.getMoneypakPromo(this);

			// set dialog message
			TextView messageText = (TextView) dialog
					.findViewById(R.id.dialog_message);

			messageText.setText(message);

			Button buttonPos = (Button) dialog.findViewById(R.id.btn_positive);
			buttonPos.setVisibility(View.GONE);

			View vertical = dialog.findViewById(R.id.dialog_vertical);
			vertical.setVisibility(View.GONE);

			Button buttonNeg = (Button) dialog.findViewById(R.id.btn_negative);

			buttonNeg.setText(R.string.btn_close);
			buttonNeg.setVisibility(View.VISIBLE);
		
			buttonNeg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Builds GreenDotRequestBean to send server and run AsyncTask
	 */	
	public final void submitMoneyPak(String moneyPakNumber) {
		// Stored first so that onResult can put the full number into the result screens' bundles.
		this.moneyPakNumber = moneyPakNumber;
		
		// get application request
		ApplicationRequestBean appRequest = new ApplicationRequestBean.Builder()
				.setNeedBalance(true).create();

		// get request
		GreenDotRequestBean greenDotRequest = new GreenDotRequestBean.Builder()
				.setMoneyPakNumber(moneyPakNumber)
				.setApplication(appRequest)
				.create();

		// call task to make request
		greenDotTask = new MoneyPakTask(this, greenDotRequest,
				"/moneypakComplete/");

		// The request also asks for the balance. The task is kept in greenDotTask so that onPause
		// can cancel it.
		greenDotTask.execute(NO_PARAMS);
	}
	
	/**
	 * Cancels the Green Dot transaction.
	 */	
	public final void cancelMoneyPak(final int moneyPakDisbID, final String transactionReferenceNumber) {
		// AsyncTask to cancel request
		AsyncTask<Object[], Void, Void> greenDotCancelTask = new AsyncTask<Object[], Void, Void>() {

			// The request is built and sent on the background thread. Its parsed result is
			// discarded and nothing is returned to the UI thread, so the caller gets no
			// confirmation of the cancel.
			@Override
			protected Void doInBackground(Object[]... params) {
				// get application request
				ApplicationRequestBean appRequest = new ApplicationRequestBean.Builder()
						.setNeedBalance(true).create();

				// get request
				GreenDotRequestBean greenDotCancelRequest = new GreenDotRequestBean.Builder()
						.setMoneyPakDisbID(moneyPakDisbID)
						.setTransactionReferenceNumber(transactionReferenceNumber)
						.setApplication(appRequest)
						.create();

				// call task to make request
				JsonRequest request = new JsonRequest(getBaseContext(), 
					greenDotCancelRequest, "/moneypakCancel/", RequestConstants.defaultMethod);
					
				try {
					request.execute(GreenDotResultBean.class);
				} catch (NetworkException ne) {
					//ignore network exceptions, nothing we need to do if there is a failure
				}

				return null;
			}
		};
		// doInBackground ignores its parameters and uses the captured disbursement id and
		// reference number instead.
		greenDotCancelTask.execute(NO_PARAMS);
	}	
		
	@Override
	protected final void onResult(int request, ResultBean result) {
		// The cast assumes every result delivered to this activity is a GreenDotResultBean.
		GreenDotResultBean greenDotResult = (GreenDotResultBean) result;
		switch (request){
			case 1:
				Bundle confirmBundle = new Bundle();
		
				HashMap<String,String> confirmMessages = greenDotResult.getMessages();
				
				// When the server sends no messages map, these keys are simply absent from the
				// bundle.
				if(confirmMessages != null){
					confirmBundle.putString("successMsg", confirmMessages.get("successMsg"));
					confirmBundle.putString("promoLabel", confirmMessages.get("promoLabel"));
					confirmBundle.putString("promoMsg", confirmMessages.get("promoMsg"));
				}
					
				confirmBundle.putString("amount", greenDotResult.getAmount());
				confirmBundle.putString("transactionReferenceNumber", greenDotResult.getTransactionReferenceNumber());
				// The remaining confirm-screen arguments come straight from the result bean, plus
				// the stored full number under "mPakNo".
				confirmBundle.putInt("moneyPakDisbID", greenDotResult.getMoneyPakDisbID());
				confirmBundle.putString("last4MoneyPakNumber", greenDotResult.getLast4MoneyPakNumber());
				confirmBundle.putString("mPakNo", moneyPakNumber);
				confirmBundle.putBoolean("promotionAvailableForUser", greenDotResult.isPromotionAvailableForUser());
				
				// The keyboard is hidden before the entry screen is replaced.
				getUiHelper().hideKeyboard(findViewById(R.id.moneypak_frame));
		
				currentStep = 2;
		
	            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		        confirmFragment = new MoneyPakConfirmFragment();
		        confirmFragment.setArguments(confirmBundle);
				t.replace(R.id.moneypak_frame, confirmFragment);
				// Added to the back stack, which is why onBackPressed can leave the confirm screen
				// with a plain popBackStack.
				t.addToBackStack("moneypak_confirm");
				t.commitAllowingStateLoss();
				break;
			case 2:

				Bundle mpBundle = new Bundle();
	
				HashMap<String,String> messageDictionary = greenDotResult.getMessages();
				// Unlike the confirm bundle, this one only gets "mPakNo" when the messages map is
				// present.
				if(messageDictionary != null){
					mpBundle.putString("successLabel", messageDictionary.get("successLabel"));
					mpBundle.putString("successMsg", messageDictionary.get("successMsg"));
					mpBundle.putString("mPakNo", moneyPakNumber);
					mpBundle.putString("promoMsg", messageDictionary.get("promoMsg"));
					mpBundle.putString("disclose", messageDictionary.get("disclose"));
				}
	
				mpBundle.putString("confirmationID", greenDotResult.getConfirmationID());
				mpBundle.putString("last4MoneyPakNumber", greenDotResult.getLast4MoneyPakNumber());
				mpBundle.putString("transactNotes", greenDotResult.getTransactNotes());
				mpBundle.putBoolean("promotionAvailableForUser", greenDotResult.isPromotionAvailableForUser());
	
	            FragmentTransaction t2 = getSupportFragmentManager().beginTransaction();
				currentStep = 3;
				resultFragment = new MoneyPakSuccessFragment();				
				resultFragment.setArguments(mpBundle);
				t2.replace(R.id.moneypak_frame, resultFragment);
				// Not added to the back stack, so Back from the success screen goes through
				// resultFragment.goBack or the default handling rather than a pop.
				t2.commitAllowingStateLoss();
				break;
			default:
				break;
		}
	}
}
