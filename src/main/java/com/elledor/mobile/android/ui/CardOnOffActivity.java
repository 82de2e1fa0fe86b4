/*
 * Shows a card's on/off status and its history in two tabs. It fetches each over REST through
 * CardOnOffTask, passing a numeric code (0 status, 3 history, 11 switch) that reappears as a case
 * in onResult and handleResultCode. onResult saves what the server returned into CardOnOffState
 * and builds a new fragment into generic_frame. Because the last status, labels and image stay in
 * state, showStatus can redraw the status view without a request when the device is offline or a
 * request fails.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.RequestConstants;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.Toast;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.billpay.CardOnOffFragment;
import com.elledor.mobile.android.ui.billpay.CardOnOffHistoryFragment;
import com.elledor.mobile.android.ui.dialogs.WebInfoDialog;
import com.elledor.mobile.rest.bean.CardStatusBean;
import com.elledor.mobile.rest.bean.request.CardOnOffSwitchRequestBean;
import com.elledor.mobile.rest.bean.result.CardOnOffSwitchResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.HashMap;

public class CardOnOffActivity extends BaseActivity {

	/**
	 * Comes back from getLastCustomNonConfigurationInstance when the activity is recreated, so the
	 * cached status, labels, image and history helper survive a rotation.
	 */
	private CardOnOffState state;
	private CardOnOffFragment statusFragment;
	private CardOnOffHistoryFragment historyFragment;
	WebInfoDialog helpDialog;
	String statusTabName, historyTabName, currentTab;

	/**
	 * Holds only the most recent task; each load or switch overwrites it.
	 */
	CardOnOffTask requestTask = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_onoff);

		statusTabName = getString(R.string.tab_card_status);
		historyTabName = getString(R.string.tab_card_history);

		Button btnHelpInfo = (Button)findViewById(R.id.btn_help_info);
		btnHelpInfo.setVisibility(View.VISIBLE);
		btnHelpInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				trackClick("CardOnOff", "Tips");
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// An earlier help popup with the same tag is removed in the same transaction, so
				// at most one is on screen.
				Fragment prev = fm.findFragmentByTag("fragment_help_popup");
				if (prev != null) 					
					ft.remove(prev);

				// Create and show the dialog.
				Bundle args = new Bundle();

				args.putString("title", getResources().getString(R.string.tips_title));
				args.putString("dialog_URL", RequestConstants.REST_BASE + "/cardOnOff/info");
				helpDialog = WebInfoDialog.newInstance(args);					

				ft.addToBackStack(null);
				helpDialog.show(ft, "fragment_help_popup");
			}
		});

		getUiHelper().setupActionBar(getString(R.string.card_onoff));

		state = (CardOnOffState)getLastCustomNonConfigurationInstance();
		if (state == null) {
			state = new CardOnOffState(this);
		}

		// setup tabs
		setupTabs(statusTabName, historyTabName);
		tabHost.setCurrentTab(-1);
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(final String tabId) {
				currentTab = tabId;
				// Tab ids are matched case-insensitively against the localized titles given to
				// setupTabs, so the titles double as ids.
				if(tabId.equalsIgnoreCase(statusTabName))
					loadStatus(); 				
				else if(tabId.equalsIgnoreCase(historyTabName))
					loadHistory();	
			}
		});
		tabHost.setCurrentTab(0);

		loadStatus();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	    getUiHelper().setupActionBar(getString(R.string.card_onoff));
	}

	public final void loadStatus() {		
		CardOnOffSwitchRequestBean requestBean = new CardOnOffSwitchRequestBean();
		// Code 0 is handled by onResult case 0, which caches status, image and labels.
		requestTask = new CardOnOffTask(this, 0, requestBean, "/cardOnOff/init");
		requestTask.execute(NO_PARAMS);
	}
	
	public final void loadHistory() {		
		CardOnOffSwitchRequestBean requestBean = new CardOnOffSwitchRequestBean();
		requestTask = new CardOnOffTask(this, 3, requestBean, "/cardOnOff/history");
		requestTask.execute(NO_PARAMS);
	}
	
	/**
	 * With no network nothing is sent: a toast appears and the cached status is redrawn, so the
	 * on/off control shows the last known state again.
	 */
	public final void switchCard(boolean turnCardOn) {
		App app = App.getInstance();
		if (app.isNetworkConnected()) {			
			CardOnOffSwitchRequestBean requestBean = new CardOnOffSwitchRequestBean();
			requestBean.setTurnOnCard(turnCardOn);
			
			// On success, case 11 in onResult replaces only cardStatus, so the labels and image
			// from the last status load are reused.
			requestTask = new CardOnOffTask(this, 11, requestBean, "/cardOnOff/switch");
			requestTask.execute(NO_PARAMS);
		} else {
	        Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_no_network), Toast.LENGTH_SHORT);
	        toast.show();
	        
	        showStatus(state.cardStatus, state.params, state.cardImage);
		}
	}	
	
	@Override
	protected final void handleResultCode(int resultCode) {
		// Code 0 goes to the base handler; codes 3, 9, 10 and 11 redraw the cached status. For
		// example, a failed history load (3) puts the status view back.
		switch(resultCode) {
			case 0:
				super.handleResultCode(resultCode);
				break;
				
			case 3:
			case 9:
			case 10:
			case 11:
				showStatus(state.cardStatus, state.params, state.cardImage);
				break;
			default:
				// A refused request (status errors, -1) also redraws the last status, so a refused
				// switch goes back, once a status has been shown.
				if (resultCode == -1 && state.cardImage != null)
					showStatus(state.cardStatus, state.params, state.cardImage);
				break;
		}		
	}
	
	@Override
	protected final void onResult(final int resultCode, final ResultBean result) {
		CardOnOffSwitchResultBean resultBean = (CardOnOffSwitchResultBean) result;

		switch (resultCode) {
			case 0:
				state.cardStatus = resultBean.getCardStatus();
				// The base64 card image, not text. showStatus passes it on as
				// image data.
				state.cardImage = resultBean.getCardImage().getBase64Image();
				// When a response has no messages, the labels from the previous response are kept.
				if(resultBean.getMessages() != null)
					state.params = resultBean.getMessages();

				showStatus(state.cardStatus, state.params, state.cardImage);
				
				break;

			case 11:
				state.cardStatus = resultBean.getCardStatus();

				showStatus(state.cardStatus, state.params, state.cardImage);
				break;
			case 3:
				// The history fragment reads its items and labels through state.helper, so they
				// are filled in before the fragment is attached.
				state.helper.setItems(resultBean.getHistory());
				state.helper.setParams(resultBean.getMessages());
				
				historyFragment = new CardOnOffHistoryFragment();
				historyFragment.setHistoryProvider(state.helper);
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();		
				
				ft.replace(R.id.generic_frame, historyFragment);
				ft.addToBackStack("cardonoff_history");
				// commitAllowingStateLoss does not throw if the result arrives after the
				// activity's state has been saved.
				ft.commitAllowingStateLoss();
				break;
			case 9:
				// Case 9 shows the response's status and image but caches only its messages.
				CardStatusBean cardStatus = resultBean.getCardStatus();
				state.params = resultBean.getMessages();
				String statusImage = resultBean.getCardImage().getBase64Image();

				showStatus(cardStatus, state.params, statusImage);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds a new fragment on every call and stacks it under "cardonoff_init". When params is
	 * null, setLabels is not called.
	 */
	private void showStatus(CardStatusBean cardStatus, HashMap<String, String> params, String cardImage){		
		statusFragment = new CardOnOffFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		statusFragment.setCardStatus(cardStatus);
		
		if(params != null)
			statusFragment.setLabels(params);
	
		statusFragment.setImageData(cardImage);
		ft.replace(R.id.generic_frame, statusFragment);
		ft.addToBackStack("cardonoff_init");
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// With the menu open, back only asks to log out. This method never calls super, so back
		// never finishes the activity here.
		if(slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("CardOnOff", "OnBackPressed, Log Out");
			showDialog(-99); 
			return;
		}
		// Back goes to whichever fragment is currently added. The two checks are independent, so
		// both run their goBack if both are attached.
		if (statusFragment != null) {
			if (statusFragment.isAdded()) {
				statusFragment.goBack();
			}
		}
		
		if (historyFragment != null) {
			if (historyFragment.isAdded()) {
				historyFragment.goBack();
			}
		}
	
	}
}
