package com.elledor.mobile.android.ui.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elledor.mobile.android.AccountType;
import com.elledor.mobile.android.App;
import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.services.EasyHelpService;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.LoginActivity;
import com.elledor.mobile.rest.bean.AuthenticationBean;
import com.elledor.mobile.rest.bean.request.RequestBean;
import com.slidingmenu.lib.SlidingMenu;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ActionBarHelper {

	protected final Activity activity;
	protected final App app;
	
	static final String TAG = ActionBarHelper.class.getSimpleName();
	private BroadcastReceiver logoutReceiver;
	private BroadcastReceiver sessionTimeoutReceiver;
	private BroadcastReceiver easyHelpReceiver;

	/**
	 * Latest dialog from showProgressDialog, shared by hideProgress, the EasyHelp receiver and
	 * unregisterEasyHelpReceiver, each of which dismisses it only while it is showing.
	 */
	LoadingDialog progressDialog;

	/**
	 * The activity's sliding menu, handed over each time it opens.
	 */
	private SlidingMenu slidingMenu;

	public static ActionBarHelper create(Activity activity) {
		return new ActionBarHelper(activity);
	}

	/**
	 * Takes the App singleton once, so every method reads the current user session through it.
	 */
	private ActionBarHelper(Activity activity) {
		this.activity = activity;
		this.app = App.getInstance();
	}

	/**
	 * Opens or closes the menu only off the login screen and while the session has not expired;
	 * the cast assumes any other activity is a BaseActivity.
	 */
	public final void toggleMenuIfLoggedIn() {
		if (!(activity instanceof LoginActivity) && !app.getUserSession().isExpired()) {
			((BaseActivity) activity).toggleMenu();
		}
	}

	public final void setupActionBar(final String title) {

		// set visibility and onClickListener for Logo Button
		Button logo = (Button) activity.findViewById(R.id.btn_logo);
		// The logo and its divider show only for a session with a positive, unexpired user id;
		// otherwise INVISIBLE, unlike GONE, keeps their layout space.
		if ((app.getUserSession() != null)
				&& (app.getUserSession().getUserId() > 0)
				&& !app.getUserSession().isExpired()) {
			logo.setVisibility(View.VISIBLE);
			// show the divider
			activity.findViewById(R.id.action_divider).setVisibility(
					View.VISIBLE);

		} else {
			logo.setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.action_divider).setVisibility(
					View.INVISIBLE);
		}
		// set onClickListener for Back Button
		Button back = (Button) activity.findViewById(R.id.btn_back);
		// Tracks the click under the screen title, hides the keyboard and asks the activity's
		// navigator to go back.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				trackClick(title, "Cancel");
				hideKeyboard(view);
				((BaseActivity) activity).getNavigator().goBack();
			}
		});
		// The back button is wired but left GONE, so a screen that wants it must make it visible
		// after this call.
		back.setVisibility(View.GONE);
		
		// The logo tap toggles the menu, which toggleMenuIfLoggedIn refuses on the login screen or
		// after the session expires.
		logo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View view) {
				trackClick("ActionBar", "Go Home");
				hideKeyboard(view);
				toggleMenuIfLoggedIn();
			}
		});

		TextView heading = (TextView) activity.findViewById(R.id.action_heading);
		heading.setText(title);
	}
	/**
	 * Binds only when the layout has a logout button; a tap is tracked and asks the activity to
	 * show dialog id -99 rather than logging out here.
	 */
	public final void bindLogoutButton() {
		Button logout = (Button) activity.findViewById(R.id.btn_logout);
		if (logout != null) {
			logout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					trackClick("ActionBar", "Log Out");
					activity.showDialog(-99);
				}
			});
		}
	}

	/**
	 * The search button and the Enter key both start EasyHelpService with basePage keywordsearch
	 * and the trimmed query, then show the progress dialog; the result comes back through the
	 * receiver from registerEasyHelpReceiver. Each control is bound only when the layout contains
	 * it, but the button listener reads the text field, so it needs that field present.
	 */
	public final void bindEasyHelpSearch() {
		
		final EditText text = (EditText) activity.findViewById(R.id.text_easyhelp);
		
		Button button = (Button) activity.findViewById(R.id.btn_easyhelp_search);
		if (button != null) {
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					trackClick("EasyHelp", "Search");
					Intent intent = new Intent(activity, EasyHelpService.class);
					intent.putExtra("basePage", "keywordsearch");
					intent.putExtra("param",
							text.getText().toString().trim());
					activity.startService(intent);
					showProgressDialog();
				}
			});
		}
		
		
		if (text != null) {
			text.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent event) {
					
					boolean handled = false;
					
					// Acts on every Enter event except ACTION_DOWN, so a normal press searches
					// once, on release, rather than twice; other keys return false and reach the
					// field as usual.
					if ( (keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() != KeyEvent.ACTION_DOWN) ) {
						trackEvent("EasyHelp", "Enter", "Search");
						Intent intent = new Intent(activity, EasyHelpService.class);
						intent.putExtra("basePage", "keywordsearch");
						intent.putExtra("param", text.getText().toString().trim());
						activity.startService(intent);
						showProgressDialog();
						
						handled = true;
					}
					return handled;
				}
			});
		}
	}
	
	/**
	 * Builds a fresh non-cancelable dialog each call and keeps it in progressDialog, so the Back
	 * key cannot close it; only hideProgress, pause or an EasyHelp result does.
	 */
	public final void showProgressDialog() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.progress_loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	public final void hideProgress() {
		if ( (progressDialog != null) && (progressDialog.isShowing()) ) {
			progressDialog.dismiss();
		}
	}

	/**
	 * For screens shown before login (the splash): no logo or back button, and the copyright.
	 */
	public final void disableNavigation() {
		View logo = activity.findViewById(R.id.btn_logo);
		if (logo != null) {
			logo.setVisibility(View.GONE);
		}
		View back = activity.findViewById(R.id.btn_back);
		if (back != null) {
			back.setVisibility(View.GONE);
		}
		showCopyright();
	}

	/**
	 * For screens shown as a dialog (About): the copyright.
	 */
	public final void setupDialog() {
		showCopyright();
	}

	public final void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	/**
	 * Called when the activity resumes: the menu logo follows the current account type.
	 */
	public final void resume() {
		updateMenuLogo();
	}

	/**
	 * Called when the activity pauses: no progress dialog is left showing.
	 */
	public final void pause() {
		hideProgress();
	}

	public static void doNothing() {
		
	}

	public final void updateMenuLogo() {
		
		// The session's account type wins and the stored preference is the fallback; with neither,
		// or a layout without the menu logo, nothing changes.
		AccountType accountType = app.getUserSession().getAccountType();
		
		if (accountType == null) {
			accountType = AppPrefs.getAccountType( activity );
		}
		
		if (accountType != null) {
			ImageView menuLogo = (ImageView) activity
					.findViewById(R.id.menu_logo_image);
			if (menuLogo != null) {
				// Only the three listed account types change the image; any other value leaves the
				// current drawable in place.
				switch (accountType) {
				case ONEACCOUNT_EDGE:
					menuLogo.setImageResource(R.drawable.logo_oneaccount_edge);
					break;
				case ONEACCOUNT_PREMIER:
					menuLogo.setImageResource(R.drawable.logo_oneaccount_premier);
					break;
				case ONEACCOUNT:
					menuLogo.setImageResource(R.drawable.logo_oneaccount);
					break;
				}
			}
		}
	}

	/**
	 * Creates and registers a new BroadcastReceiver for logout
	 */
	public final void registerLogoutReceiver() {
		IntentFilter logoutFilter = new IntentFilter();
		// Any broadcast of this action, such as the one clearSessionAndGoToLogin sends, finishes
		// the activity.
		logoutFilter.addAction("com.elledor.mobile.android.ACTION_LOGOUT");
		logoutReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (isDebugLoggable()) {
					Log.d("onReceive", "Logout in progress");
				}
				activity.finish();
			}
		};
		activity.registerReceiver(logoutReceiver, logoutFilter);
	}

	/**
	 * Un-registers the receiver created in registerLogoutReceiver
	 */
	public final void unregisterLogoutReceiver() {
		activity.unregisterReceiver(logoutReceiver);
	}

	/**
	 * Creates and registers a new BroadcastReceiver for session timeout
	 */
	public final void registerSessionTimeoutReceiver() {
		IntentFilter sessionTimeoutFilter = new IntentFilter("com.elledor.mobile.android.ACTION_SESSION_TIMEOUT");
		sessionTimeoutFilter.addCategory(Intent.CATEGORY_DEFAULT);
		// Finishes the activity, then shows the expiry toast and clears the session, whose logout
		// broadcast also finishes other activities listening for it.
		sessionTimeoutReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if (isDebugLoggable()) {
					Log.d("onReceive", "Session Timeout Broadcast");
				}
				activity.finish();
				showSessionExpired();
			}
		};
		activity.registerReceiver(sessionTimeoutReceiver, sessionTimeoutFilter);
	}

	/**
	 * Un-registers the receiver created in registerSessionTimeoutReceiver
	 */
	public final void unregisterSessionTimeoutReceiver() {
		activity.unregisterReceiver(sessionTimeoutReceiver);
	}

	public final void registerEasyHelpReceiver() {
		IntentFilter easyHelpFilter = new IntentFilter(EasyHelpService.RESULT_ACTION);
		easyHelpFilter.addCategory(Intent.CATEGORY_DEFAULT);
		easyHelpReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// The search is over whatever the outcome, so the dialog closes before the result
				// is handled.
				if ( (progressDialog != null) && (progressDialog.isShowing()) ) {
					progressDialog.dismiss();
				}
				
				
				String errorMsg = intent.getStringExtra("easyHelpError");
				
				// An error string takes precedence; only without one is a result URL opened, and
				// with neither the broadcast does nothing more.
				if ( errorMsg != null ) {
					if (isDebugLoggable()) {
						Log.d("onReceive", "EasyHelpSearchResult Broadcast");
					}

					Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
	
				}
				else {
					String searchUrl = intent.getStringExtra("searchResultUrl");
					
					if (searchUrl != null ) {
						
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri .parse(searchUrl));
						// FLAG_ACTIVITY_NEW_TASK starts the browser as its own task.
						browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						activity.startActivity(browserIntent);
					}
				}
			}
		};
		activity.registerReceiver(easyHelpReceiver, easyHelpFilter);
	}

	public final void unregisterEasyHelpReceiver()
	{
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is logged here instead of reaching the caller.
		try {
			activity.unregisterReceiver(easyHelpReceiver);
			if( (progressDialog != null) && (progressDialog.isShowing()) ) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e){
			Log.d("onunRegister EasyHelp", e.toString());
		}
	}

	/**
	 * Shows the no network toast
	 */
	public final void showNoNetworkMessage() {
		Toast.makeText(activity, R.string.message_no_network, Toast.LENGTH_LONG).show();
	}
	public final void logout() {
		clearSessionAndGoToLogin();
	}

	public final void logoutOnServer() {
		// The token and user id are copied into the request before clearSessionAndGoToLogin runs,
		// because that call ends the session the values come from.
		RequestBean request = new RequestBean();
		AuthenticationBean authentication = new AuthenticationBean();
		authentication.setToken(app.getUserSession().getToken());
		authentication.setUserID(app.getUserSession().getUserId());
		request.setAuthentication(authentication);
		new LogoutTask(this, request).execute((Object[]) null);
		clearSessionAndGoToLogin();
	}

	/**
	 * Shows session expired toast and clears session
	 */
	public final void showSessionExpired() {
		Toast.makeText(activity, R.string.message_session_expired, Toast.LENGTH_LONG).show();
		clearSessionAndGoToLogin();
	}

	/**
	 * Clears session
	 */
	private void clearSessionAndGoToLogin() {
		// app.logout runs only while the session timer is not already logged out, so repeated
		// calls do not log out twice.
		if (!app.getSessionTimer().isLoggedOut()) {
			app.logout();
		}

		// On the login screen nothing is broadcast or started; elsewhere the logout broadcast
		// finishes listening activities and LoginActivity starts with CLEAR_TOP, which removes
		// activities above an existing LoginActivity in the task.
		if (!(activity instanceof LoginActivity)) {
			Intent intent = new Intent();
			intent.setAction("com.elledor.mobile.android.ACTION_LOGOUT");
			activity.sendBroadcast(intent);
			intent = new Intent(activity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}

	}

	public static void showError(EditText field, String msg) {
		// Shows msg as the field's error text together with its error icon.
		field.setError(new SpannableStringBuilder(msg));
	}

	/**
	 * Hides the soft keyboard for the given view
	 */
	public final void hideKeyboard(View v) {
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Flag 0 hides the keyboard no matter how it was shown.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public final void showCopyright() {
		TextView copyright = (TextView) activity.findViewById(R.id.splash_copyright);
		TextView mitekCopy = (TextView) activity.findViewById(R.id.mitek_Copy);
		TextView mitekCopy2 = (TextView) activity.findViewById(R.id.mitek_Copy2);
		GregorianCalendar calendar = new GregorianCalendar();
		int year = calendar.get(Calendar.YEAR);

		if (copyright != null) {
			// Joins the symbol, the year and the rights-reserved text with single spaces.
			copyright.setText(new StringBuilder().append(activity.getString(R.string.splash_copyright_symbol))
					.append(" ").append(year).append(" ")
					.append(activity.getString(R.string.splash_copyright_all_rights_reserved)));
		}
		
		if (mitekCopy != null) {
			SpannableStringBuilder builder = new SpannableStringBuilder()
					.append(activity.getString(R.string.splash_mitek_copy))
					.append(String.valueOf(year)).append(" ");
			// Offsets 23 to 25 mark characters 23 and 24 of the built text for superscript at
			// three-quarter size; the text, resource plus year plus space, must be at least 25
			// characters or setSpan throws.
			builder.setSpan(new SuperscriptSpan(), 23, 25,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(0.75f), 23, 25,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mitekCopy.setText(builder);
		}

		if (mitekCopy2 != null) {
			mitekCopy2.setText(activity.getString(R.string.splash_mitek_copy2));
		}
		
	}
	public final void trackClick(String screen, String label) {
		AnalyticsTracker.getInstance(activity).trackEvent(screen, "Click",	label);
	}
	
	public final void trackEvent( String screen, String action, String label) {
		AnalyticsTracker.getInstance(activity).trackEvent(screen, action, label);
	}
	
	/**
	 * Helper method to return true if logging is enabled
	 */
	public final boolean isDebugLoggable() {
		// Log.isLoggable throws IllegalArgumentException for tags over 23 characters on older
		// platforms, so the activity's simple class name is cut to 21: a 30-character name checks
		// its first 21, a 10-character name is used whole.
		String activityName = activity.getClass().getSimpleName();
		int maxLen = 21;
		String tag = activityName.length() > maxLen ? activityName.substring(0, maxLen) : activityName;
		return Log.isLoggable(tag, Log.DEBUG);
	}
}
