package com.elledor.mobile.android.ui;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.OnCompleteListener;
import com.elledor.mobile.android.services.BillPayInitService;
import com.elledor.mobile.android.ui.billpay.MenuFragment;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.AlertDialogBuilder;
import com.elledor.mobile.android.ui.util.ErrorDialogPresenter;
import com.elledor.mobile.android.ui.util.MessageDialog;
import com.elledor.mobile.android.ui.util.PaymentFormState;
import com.elledor.mobile.rest.bean.LinkBean;
import com.elledor.mobile.rest.bean.result.ResultBean;
import com.elledor.mobile.rest.bean.result.StatusBean;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The base activity for all common functionality between activities.
 *
 */
public abstract class BaseActivity extends FragmentActivity implements RequestConstants {

	/**
	 * Passed as the whole varargs array to execute, so tasks receive a null params array rather
	 * than an empty one.
	 */
	static final Void[] NO_PARAMS = null;

	protected boolean amazonDevice=false;

	
	private ActionBarHelper uiHelper;

	protected Fragment menuFragment;
	

	protected TabHost tabHost;
	protected SlidingMenu slidingMenu;
	protected LocalActivityManager localActivityManager;


	/**
	 * Gets the uiHelper.
	 *
	 * @return uiHelper
	 */
	public final ActionBarHelper getUiHelper() {
		// Null until onCreate has run; the resume, pause and session methods all depend on it.
		return uiHelper;
	}

	/**
	 * Sets up the menu frame
	 */
	protected void setupSlidingMenu() {

		// Built only once per activity; onResume calls this every time, and later calls leave the
		// existing menu alone.
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			slidingMenu.setMode(0);
			slidingMenu.setTouchModeAbove(0);
			slidingMenu.setShadowDrawable(R.drawable.dropshadow_left);
			slidingMenu.setShadowWidth(20);
			slidingMenu.setFadeDegree(0.35f);
			slidingMenu.attachToActivity(this, 0);
			slidingMenu.setMenu(R.layout.menu_frame);
			// The menu fragment lives in R.id.menu_frame, which the menu_frame layout set on the
			// menu provides.
			menuFragment = new MenuFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.menu_frame, menuFragment);
			fragmentTransaction.commit();
			// The callback gives the menu to the UI helper.
			slidingMenu.setOnOpenedListener(new MenuOpenedListener(this));
		}
	}

	/**
	 * Handles back button press, checking to see if we need to log out.
	 */

	@Override
	public void onBackPressed() {
		// When the menu exists and it is showing, back asks to log out (dialog -99) instead
		// of leaving the activity.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("OnBackPressed", "Log Out");
			showDialog(-99);
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * Call to hide/show menu.
	 */
	public final void toggleMenu() {
		// No menu (terms still to accept): the logo and a dismissed error do nothing.
		if (slidingMenu != null) slidingMenu.toggle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created before any other lifecycle step so that onResume and onPause can register and
		// unregister through it.
		uiHelper = ActionBarHelper.create(this);
		if(App.isAmazonDevice())amazonDevice=true;
	}

	@Override
	protected void onResume() {
		super.onResume();	

		// Each receiver registered here is unregistered in onPause; the two methods must stay
		// paired, since unregistering a receiver that was never registered throws.
		uiHelper.registerLogoutReceiver();
		uiHelper.registerSessionTimeoutReceiver();
		checkSession();
		if (shouldShowMenu()) {
			setupSlidingMenu();
		}

		IntentFilter filter = new IntentFilter(BillPayInitService.RESULT_ACTION);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(initReceiver, filter);
	}
	/**
	 * Determines if the sliding menu should display.
	 *
	 * @return boolean if sliding menu should be shown
	 */
	protected boolean shouldShowMenu() {
		// Uses the same test as isLoggedIn.
		return App.getInstance().getSessionTimer().isValid();
	}

	@Override
	protected void onPause() {

		super.onPause();

		uiHelper.unregisterLogoutReceiver();
		uiHelper.unregisterSessionTimeoutReceiver();
		// Pairs with the registerReceiver call in onResume.
		unregisterReceiver(initReceiver);

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		getUiHelper().doNothing();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		checkSession();
	}

	/**
	 * Checks the session to see that we are logged in. If not logged in, the
	 * session expired state is shown.
	 */
	protected void checkSession() {
		if (!isLoggedIn()) {
			uiHelper.showSessionExpired();
		}
	}

	/**
	 * Determines if we are logged in.
	 *
	 * @return true if logged in
	 */
	protected boolean isLoggedIn() {
		return App.getInstance().getSessionTimer().isValid();
	}

	protected static boolean isNetworkConnected() {
		return App.getInstance().isNetworkConnected();
	}



	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		// Ids: -1 is the error dialog, -2 the warning, -99 the logout confirmation. Each is built
		// once and then reused until it is removed.
		switch (id) {
		case -1:
			dialog = new AlertDialogBuilder(BaseActivity.this)
			.setTitle(R.string.title_error)
			.setMessage(args.getString("Message"))
			.setNegativeButton(R.string.btn_close,
					new ErrorCloseListener(this)).create();
			// On dismiss, the ResultCode is passed to handleResultCode.
			dialog.setOnDismissListener(new ErrorDismissListener(this, args));

			break;
		case -2:
			dialog = new AlertDialogBuilder(BaseActivity.this).setTitle(R.string.title_warning)
			.setMessage(args.getString("Message"))
			.setPositiveButton(R.string.btn_ok, new WarningOkListener(this)).create();
			break;
		case -99:
			dialog = new AlertDialogBuilder(BaseActivity.this)
			.setTitle(R.string.logout)
			.setMessage(R.string.message_log_out_confirm)		
			.setPositiveButton(R.string.btn_yes,
					new LogoutConfirmListener(this)).setNegativeButton(R.string.btn_no, null).create();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	/**
	 * Performs any additional handling on result.
	 *
	 * @param resultCode the result code
	 */
	protected void handleResultCode(int resultCode) {
		uiHelper.toggleMenuIfLoggedIn();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		// The error dialog is reused, so its message is refreshed from the new args each time it
		// is shown.
		switch (id) {
		case -1:
			String errorMessage = args.getString("Message");
			((MessageDialog) dialog).setMessage(errorMessage);
			break;
		}
	}

	/**
	 * Resets the UI to no network.
	 */
	protected final void resetUi() {
		uiHelper.showNoNetworkMessage();
	}

	/**
	 * Shows the session expired state.
	 */
	public final void reloadData() {
		uiHelper.showSessionExpired();
	}

	/**
	 * Displays an error dialog.
	 *
	 * @param exception the exception
	 */
	protected void showError(Exception exception) {
		showErrorDialog(-1, exception);
	}

	protected final void showErrorDialog(int resultCode, Exception exception) {

		String tag = getClass().getSimpleName();
		// A class name longer than 21 characters keeps only what follows the first 21; a
		// 30-character name gives a 9-character tag.
		if (tag.length() > 21) {
			tag = tag.substring(21);
		}
		if (Log.isLoggable(tag, Log.WARN)) {
			Log.w(tag, exception);
		}
		Bundle args = new Bundle();
		args.putString("Message", exception.getMessage());
		args.putInt("ResultCode", resultCode);
		showDialog(-1, args);

	}

	/**
	 * Shows an error message.
	 *
	 * @param errorMessage the error message
	 */
	public final void showErrorMessage(String errorMessage) {
		ArrayList<String> errors = new ArrayList<String>(1);
		errors.add(errorMessage);
		showErrorList(errors);

	}

	private void showErrorList(ArrayList<String> errors) {
		Bundle args = new Bundle();
		// Null or empty shows the generic unknown-error text; otherwise only the first message is
		// shown.
		if (errors == null || errors.isEmpty()) {
			args.putString("Message", getBaseContext().getResources()
					.getString(R.string.message_unknown_error));
		} else {
			args.putString("Message", errors.get(0));

		}

		args.putInt("ResultCode", -1);

		showDialog(-1, args);
	}

	/**
	 * Shows a warning message.
	 *
	 * @param warnings the warnings
	 */
	public final void showWarning(ArrayList<String> warnings) {
		Bundle args = new Bundle();
		if (warnings == null || warnings.isEmpty()) {
			args.putString("Message", getBaseContext().getResources()
					.getString(R.string.message_unknown_error));
		} else {
			args.putString("Message", warnings.get(0));
		}

		args.putInt("ResultCode", -2);
		// The warning message is not refreshed in onPrepareDialog, so the dialog is removed and
		// rebuilt with the new text.
		removeDialog(-2);
		showDialog(-2, args);
	}

	/**
	 * Opens the CipActivity.
	 *
	 * @param title the CIP title
	 * @param links the LinkBeans to display
	 * @param displayInfo the labels and values to display
	 */
	protected final void openCipActivity(String title, ArrayList<LinkBean> links,
			HashMap<String, String> displayInfo) {


		Bundle bundle = new Bundle();
		bundle.putString("title", title);

		// Labels and URIs go into two parallel lists at the same index; both keys are left out
		// when there are no links.
		if (links != null && links.size() > 0) {
			ArrayList<String> menuLabel = new ArrayList<String>();
			ArrayList<String> menuUri = new ArrayList<String>();
			for (int i = 0; i < links.size(); i++) {
				LinkBean link = links.get(i);
				menuLabel.add(link.getLabel());
				menuUri.add(link.getUri());
			}
			bundle.putStringArrayList("linkUrl", menuUri);
			bundle.putStringArrayList("linkLabel", menuLabel);
		}
		if (displayInfo != null && displayInfo.size() > 0) {
			ArrayList<String> messageLabel = new ArrayList<String>();
			ArrayList<String> messageValue = new ArrayList<String>();
			// HashMap order is not fixed, but each label and its value are added together, so the
			// two lists stay index-aligned.
			Set<String> labels = displayInfo.keySet();
			Iterator<String> it = labels.iterator();
			while (it.hasNext()) {
				String label = it.next();
				messageLabel.add(label);
				messageValue.add(displayInfo.get(label));
			}

			bundle.putStringArrayList("messageLabel", messageLabel);
			bundle.putStringArrayList("messageVerb", messageValue);
		}

		Intent cip = new Intent(this, CIPActivity.class);
		cip.putExtra("cip_values", bundle);
		// Brings a running CIPActivity to the front instead of stacking a new one.
		cip.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(cip);
	}

	/**
	 * Handles a result.
	 *
	 * @param resultCode the result code
	 * @param result the ResultBean
	 */
	protected final void handleResult(int resultCode, ResultBean result) {

		StatusBean status = result.getStatus();
		// Non-null warnings, even an empty list, are shown first, and onResult runs only once they
		// are dismissed.
		if (status.isSuccess()) {
			ArrayList<String> warnings = status.getWarnings();
			if (warnings != null) {

				// While finishing, nothing is shown and onResult never runs for this result.
				if (!isFinishing()) {
					ErrorDialogPresenter p = new ErrorDialogPresenter(this, warnings);
					p.setListener(new ResultAfterWarningsListener(this, resultCode, result));
					p.load();

				}
			} else {
				onResult(resultCode, result);
			}
		} else {
			// An unauthenticated failure logs out; any other failure shows the first status error.
			if (!status.isAuthenticated()) {
				handleSessionExpired(status);
			} else {
				showStatusErrors(status);
			}
		}
	}

	
	/**
	 * Process the result.
	 *
	 * @param result the ResultBean
	 */
	protected void processResult(ResultBean result) {

		// Same flow as handleResult, but with no isFinishing check, and failures go through the
		// overridable handleStatusError.
		StatusBean status = result.getStatus();
		if (status.isSuccess()) {
			ArrayList<String> warnings = status.getWarnings();
			if (warnings != null) {
				ErrorDialogPresenter p = new ErrorDialogPresenter(this, warnings);
				p.setListener(new SuccessAfterWarningsListener(this, result));
				p.load();
			} else {
				onResultSuccess(result);
			}
		} else {
			if (!status.isAuthenticated()) {
				handleSessionExpired(status);
			} else {
				handleStatusError(status);
			}
		}
	}



	/**
	 * Sets up the main tabs
	 * 
	 * @param textTab1
	 * @param textTab2
	 */
	public final void setupTabs(String textTab1, String textTab2) {

		// Nothing is set up without a first label; a second tab is added only together with a
		// first.
		if (textTab1 != null) {
			tabHost = (TabHost) findViewById(android.R.id.tabhost);
			tabHost.setup(localActivityManager);
			View v = new TextView(BaseActivity.this);
			addTab(v, textTab1, tabHost);
			if (textTab2 != null) {
				v = new TextView(BaseActivity.this);
				addTab(v, textTab2, tabHost);

			}
		}
	}

	private void addTab(View v  , String label, TabHost tabHost) {

		View tabView = LayoutInflater.from(tabHost.getContext()).inflate(
				R.layout.submenutab_bg, null);

		TextView tabText = (TextView) tabView.findViewById(R.id.tabsText);
		tabText.setText(label);
		// The label doubles as the tab tag, and the blank TextView is the tab content.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(tabView)
				.setContent(new FixedViewTabFactory(this, v)));
		tabView.setClickable(true);

	}

	/**
	 * Handles result on success.
	 *
	 * @param result the ResultBean
	 */
	protected void onResultSuccess(ResultBean result) {

	}
	/**
	 * Handles onResult.
	 *
	 * @param resultCode the result code
	 * @param result the ResultBean
	 */
	protected void onResult(int resultCode, ResultBean result) {
		onResultSuccess(result);
	}
	protected void handleSessionExpired(StatusBean status) {

		// Toasts the first server error or the default text, then always logs out.
		ArrayList<String> errors = status.getErrors();
		if (errors != null && !errors.isEmpty()) {
			Toast toast = Toast.makeText(getBaseContext(), errors.get(0),
					Toast.LENGTH_LONG);
			toast.show();
		} else {
			Toast toast = Toast.makeText(getBaseContext(),
					R.string.message_session_expired, Toast.LENGTH_LONG);
			toast.show();
		}
			uiHelper.logout();
	}

	protected void handleStatusError(StatusBean status) {

		showStatusErrors(status);
	}

	private void showStatusErrors(StatusBean status) {
		showErrorList(status.getErrors());
	}

	// Restarts the bill pay screen when its background initialisation finishes
	public BroadcastReceiver initReceiver = new BillPayInitReceiver(this);
	App app;

	/**
	 * Logs an analytics event.
	 * @param category
	 * @param label
	 * @param action
	 */
	public final void trackEvent(String category, String label, String action) {

		AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		// The tracker takes the action before the label, so the arguments are reordered here.
		tracker.trackEvent(category, action, label);

	}
	/**
	 * Logs a simple button click as an analytics event.
	 * @param category
	 * @param label
	 */
	public final void trackClick(String category, String label) {

		AnalyticsTracker tracker = AnalyticsTracker.getInstance(this);
		// Clicks are recorded with the fixed action "Click".
		tracker.trackEvent(category, "Click", label);

	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * What the action bar's back button goes back through: this activity, see goBack.
	 */
	public final BaseActivity getNavigator() {
		return this;
	}

	/**
	 * Goes back one screen, as the back key does.
	 */
	public final void goBack() {
		onBackPressed();
	}

	/**
	 * Set on the menu by setupSlidingMenu; every onOpened() call hands the activity's menu to the UI helper.
	 */
	static final class MenuOpenedListener implements SlidingMenu.OnOpenedListener {
		final BaseActivity activity;

		MenuOpenedListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onOpened() {
			activity.getUiHelper().setSlidingMenu(activity.slidingMenu);
		}
	}

	static final class ErrorCloseListener
	implements DialogInterface.OnClickListener {
		final BaseActivity activity;

		ErrorCloseListener(BaseActivity activity) {
			this.activity = activity;
		}

		/**
		 * The close button does nothing itself; the dismiss listener does the follow-up.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		}
	}

	static final class ErrorDismissListener
	implements android.content.DialogInterface.OnDismissListener {
		final BaseActivity activity;
		final Bundle bundle;

		ErrorDismissListener(BaseActivity activity, Bundle bundle) {
			this.activity = activity;
			this.bundle = bundle;
		}

		@Override
		public final void onDismiss(DialogInterface dialog) {
			// A bundle without ResultCode reports -1.
			activity.handleResultCode(bundle.getInt("ResultCode", -1));
		}
	}

	static final class WarningOkListener
	implements DialogInterface.OnClickListener {
		final BaseActivity activity;

		WarningOkListener(BaseActivity activity) {
			this.activity = activity;
		}

		/**
		 * OK only closes the warning; nothing follows.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		}
	}

	static final class LogoutConfirmListener
	implements DialogInterface.OnClickListener {
		final BaseActivity activity;

		LogoutConfirmListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// The server logout starts after the toast is shown.
			Toast toast = Toast.makeText(activity.getBaseContext(),
					R.string.message_logging_out, Toast.LENGTH_SHORT);
			toast.show();
			activity.getUiHelper().logoutOnServer();
		}
	}

	static final class ResultAfterWarningsListener
	implements OnCompleteListener {
		final BaseActivity activity;
		final int resultCode;
		final ResultBean resultBean;

		ResultAfterWarningsListener(BaseActivity activity, int resultCode, ResultBean resultBean) {
			this.activity = activity;
			this.resultCode = resultCode;
			this.resultBean = resultBean;
		}

		@Override
		public final void onComplete() {
			// Runs once the warnings have been shown, carrying on with the result code and result captured
			// in handleResult.
			activity.onResult(resultCode, resultBean);
		}
	}

	static final class SuccessAfterWarningsListener
	implements OnCompleteListener {
		final BaseActivity activity;
		final ResultBean resultBean;

		SuccessAfterWarningsListener(BaseActivity activity, ResultBean resultBean) {
			this.activity = activity;
			this.resultBean = resultBean;
		}

		@Override
		public final void onComplete() {
			// Continues processResult after its warnings have been shown.
			activity.onResultSuccess(resultBean);
		}
	}

	static final class FixedViewTabFactory
	implements TabHost.TabContentFactory {
		final BaseActivity activity;
		final View view;

		FixedViewTabFactory(BaseActivity activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public final View createTabContent(String tag) {
			// Returns the same view each time; the tag is ignored.
			return view;
		}
	}

	static final class BillPayInitReceiver extends BroadcastReceiver {
		final BaseActivity activity;
		private PaymentFormState dataStore;

		BillPayInitReceiver(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			activity.getBaseContext();
			activity.app = App.getInstance();
			// Does nothing unless a bill pay state is stored under "billPayDataStore"; every broadcast
			// marks it as loading.
			dataStore = (PaymentFormState) activity.app.getAttributes().get("billPayDataStore");
			if (dataStore != null) {
				dataStore.loading = true;
				if (intent.getBooleanExtra("success", false)) {
					dataStore.finished = false;
					// Restarts the current BillPayActivity with a copy of its intent only when this
					// activity's own menu exists and it is not showing. This activity may differ from
					// the current one.
					if (activity.app.getCurrentActivity() != null && (activity.app.getCurrentActivity() instanceof BillPayActivity) && activity.slidingMenu != null && !activity.slidingMenu.isMenuShowing()) {
						activity.startActivity(new Intent(activity.app.getCurrentActivity().getIntent()));
					}
				} else if (intent.getBooleanExtra("billPayInitError", false)) {
					// After an init error, the current BillPayActivity is restarted only if its
					// scroll_dialog view exists and is not showing.
					dataStore.finished = true;
					if (activity.app.getCurrentActivity() != null && (activity.app.getCurrentActivity() instanceof BillPayActivity)) {
						View view = activity.app.getCurrentActivity().findViewById(R.id.scroll_dialog);
						if (view != null && !view.isShown()) {
							activity.startActivity(activity.app.getCurrentActivity().getIntent());
						}
					}
				}
			}
		}
	}
}
