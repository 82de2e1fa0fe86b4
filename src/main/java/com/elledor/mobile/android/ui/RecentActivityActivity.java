/*
 * Shows the recent transactions list with the account balance and, in portrait, a marketing banner
 * in a sliding drawer. The list adapter lives in a state object kept across configuration changes,
 * and each successful result appends its transactions, messages, paging flag and start date to it.
 * While the activity is resumed, a local broadcast receiver listens for the marketing service's
 * result and redraws the banner. The banner appears only when the marketing feature, the message's
 * target feature and the orientation all allow it. Opening and closing the drawer, snoozing and
 * tapping the image are tracked and passed on to the marketing manager.
 */
package com.elledor.mobile.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.services.MarketingMessageService;
import com.elledor.mobile.android.ui.util.MarketingMessageManager;
import com.elledor.mobile.rest.bean.FeatureBean;
import com.elledor.mobile.rest.bean.result.RecentActivityResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.ArrayList;

public class RecentActivityActivity extends BaseActivity {
	private static final String TAG = RecentActivityActivity.class
			.getSimpleName();
	static final HttpMethod METHOD = HttpMethod.POST;
	private RecentActivityState transactionsState;
	private LayoutInflater inflater;
	boolean isPortrait = true;
	MarketingMessageManager marketingHelper;
	private App app;
	public BroadcastReceiver marketingReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.recent_activity);
		app = App.getInstance();
		refreshBalance();
		// A state object handed over from a configuration change keeps its adapter and
		// transactions. Only on a fresh start is a new adapter built, given a header view and
		// bound to the state's transaction list.
		transactionsState = (RecentActivityState) getLastNonConfigurationInstance();
		if (transactionsState == null) {
			transactionsState = new RecentActivityState(this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View headView = inflater.inflate(R.layout.generic_frame, null);
			ListView listview = (ListView) findViewById(R.id.list_transactions);
			RecentActivityList transactionList = new RecentActivityList(this,
					this, listview);
			transactionList.addHeader(headView);
			transactionsState.adapter = transactionList;
			transactionsState.adapter
					.setTransactions(transactionsState.transactions);
		}

		marketingHelper = MarketingMessageManager.getInstance(this);

		SlidingDrawer slidingDrawer = getDrawer();
		if (slidingDrawer != null) {
			
			final ViewGroup group = getRecentActivityLayout();

			// While the drawer is open, the screen is locked to portrait and the list behind it
			// ignores clicks. Closing gives clicks back and lets the manager carry on with the
			// message; the portrait lock is not lifted on close.
			slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				@Override
				public void onDrawerOpened() {
					trackEvent("Marketing Message", "Open", "Marketing Message");
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					group.setClickable(false);
					marketingHelper.checkState();
				}
			});

			slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

				@Override
				public void onDrawerClosed() {
					trackEvent("Marketing Message", "Close", "Marketing Message");
					group.setClickable(true);
					marketingHelper.continueMessage();
				}
			});
		}

	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance(this).trackPageView("/Recent Activity");
		super.onResume();

		getUiHelper().setupActionBar(getString(R.string.title_recent_activity));
		
		// A new receiver is made and registered on every resume, then unregistered and dropped in
		// onPause, so a resume/pause cycle leaves none registered. The banner is also drawn right
		// away rather than waiting for a broadcast.
		marketingReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateMarketingBanner();
			}
		};

		IntentFilter resultFilter = new IntentFilter();
		resultFilter.addAction(MarketingMessageService.RESULT_ACTION);
		resultFilter.addCategory(Intent.CATEGORY_DEFAULT);
		LocalBroadcastManager.getInstance(this).registerReceiver(marketingReceiver, resultFilter);
		updateMarketingBanner();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The null check turns a second unregister into a no-op.
		if(marketingReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(marketingReceiver);
		
			marketingReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		// With the menu open, back asks to log out through dialog -99; otherwise it toggles the
		// menu instead of leaving the screen.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			trackClick("Recent Activity", "OnBackPressed, Log Out");
			showDialog(-99);
			return;
		}
		toggleMenu();		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to a stopped activity redraws the balance, so the label shows the session's
		// current value.
		refreshBalance();
	}

	/**
	 * Shows the session balance and hides the loading spinner; either view may be absent from the
	 * layout, hence the null checks.
	 */
	private void refreshBalance() {
		final TextView value = (TextView) findViewById(R.id.balance_val);
		if (value != null) {
			value.setText(app.getUserSession().getBalance());
			value.setVisibility(View.VISIBLE);
		}

		final ProgressBar pb = (ProgressBar) findViewById(R.id.balance_progress);
		if (pb != null) {
			pb.setVisibility(View.GONE);
		}

	}

	// Hides the balance text and shows its loading indicator.
	void showBalanceProgress() {
		final TextView value = (TextView) findViewById(R.id.balance_val);
		if (value != null) {
			value.setVisibility(View.GONE);
		}

		final ProgressBar pb = (ProgressBar) findViewById(R.id.balance_progress);
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
	}


	@Override
	protected final void onResultSuccess(final ResultBean result) {

		// The result is cast, so only a RecentActivityResultBean may reach here. Transactions are
		// appended to what the adapter already holds, so pages add up. The start date is stored as
		// the last date, and the balance view is reset from the session.
		final RecentActivityResultBean recentActivityResult = (RecentActivityResultBean) result;
		final RecentActivityList transactionList = transactionsState.adapter;
		transactionList.setMessages(recentActivityResult.getMessages());
		transactionList.setMoreAvailable(recentActivityResult.isHasMore());
		transactionList.appendTransactions(recentActivityResult.getTransactions());
		transactionList.setLastDate(recentActivityResult.getStartDate());
		refreshBalance();

	}

	final ViewGroup getRecentActivityLayout() {
		return (ViewGroup) findViewById(R.id.recentactivity_layout);
	}

	final SlidingDrawer getDrawer() {
		return (SlidingDrawer) findViewById(R.id.dashboard_slidingDrawer);
	}

	/**
	 * The checks run in order and any failure returns, leaving the banner as it was. The manager
	 * must report visible, then the marketing feature gate must pass, then the target gate, and
	 * finally the screen must be in portrait with a drawer present.
	 */
	final void updateMarketingBanner() {
		final ArrayList<FeatureBean> features = App.getInstance().getUserSession()
				.getFeatures();

		if (marketingHelper.isVisible()) {
			boolean found = false;
			// The marketingmessage entry opens the gate when it is available, or when it is
			// unavailable but its message is null or non-empty. An unavailable entry with an empty
			// message does not open it, and with no such entry the method returns.
			for (int i = 0; i < features.size(); i++) {
				FeatureBean bean = features.get(i);
				if (bean.getFeatureName().equals("marketingmessage")) {
					if (bean.isAvailable()) {
						found = true;
						break;
					} else if (bean.getMessage() == null
							|| !bean.getMessage().equals("")) {
						found = true;
						break;
					}
				}
			}

			if (!found) {
				// If no marketing then don't show banner.
				return;
			}

			final String actionTarget = marketingHelper.getActionTarget();
			// A null target skips this check. Otherwise the target must match an available feature
			// with a null or empty message. It matches by name (case-insensitive) or through an
			// alias: easyhelp→EasyHelpTopN, moneytransfer→TransferMoney, greendotdeposit→MoneyPak,
			// checkcapture→EasyDeposit.
			// A target containing "externalurl" passes once any such feature is reached.
			if (actionTarget != null) {
				found = false;

				for (int i = 0; i < features.size(); i++) {
					FeatureBean bean = features.get(i);
					if (bean.isAvailable()) {
						if (bean.getMessage() == null
								|| bean.getMessage().equals("")) {
							if (bean.getFeatureName().equalsIgnoreCase(
									actionTarget)) {
								found = true;
								break;
							} else if (bean.getFeatureName().equals(
									"easyhelp")) {
								if (actionTarget.equalsIgnoreCase("EasyHelpTopN")) {
									found = true;
									break;
								}

							} else if (bean.getFeatureName().equals(
									"moneytransfer")) {
								if (actionTarget.equalsIgnoreCase("TransferMoney")) {
									found = true;
									break;
								}

							} else if (bean.getFeatureName().equals(
									"greendotdeposit")) {
								if (actionTarget.equalsIgnoreCase("MoneyPak")) {
									found = true;
									break;
								}

							} else if (bean.getFeatureName().equals(
									"checkcapture")) {
								if (actionTarget.equalsIgnoreCase("EasyDeposit")) {
									found = true;
									break;
								}

							} else if (actionTarget.contains("externalurl")) {
								found = true;
								break;
							}
						}
					}
				}

				if (!found) {
					// If no feature found for the action then don't show banner.
					return;
				}
			}

			if (Configuration.ORIENTATION_PORTRAIT == getResources()
					.getConfiguration().orientation) {
				final SlidingDrawer drawer = getDrawer();
				if (drawer != null) {

					

					// A snoozable message shows the snooze row with the manager's label; otherwise
					// the row and button are hidden if they exist in the layout.
					if (marketingHelper.isSnoozable()) {
						findViewById(R.id.marketing_snooze_layout).setVisibility(
								View.VISIBLE);
						Button snooze = (Button) findViewById(R.id.btn_snooze);
						snooze.setText(marketingHelper.getSnoozeText());
						snooze.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								trackClick("Marketing Message", "Snooze");

								// Snoozing closes and hides the drawer, then resets the list's
								// bottom margin to 0 so the list fills the space again.
								marketingHelper.snoozeMessage();
								drawer.close();
								setDrawerVisibility(drawer, View.GONE);

								FrameLayout.LayoutParams params;
								params = new FrameLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								getRecentActivityLayout().setLayoutParams(params);
							}
						});
					} else {
						if (findViewById(R.id.marketing_snooze_layout) != null) {
							findViewById(R.id.marketing_snooze_layout)
									.setVisibility(View.GONE);
						}
						if (findViewById(R.id.btn_snooze) != null) {
							findViewById(R.id.btn_snooze)
									.setVisibility(View.GONE);
						}
					}

					final TextView banner = (TextView) findViewById(R.id.marketing_banner_text);
					banner.setText(marketingHelper.getImageText());

					// Without a bitmap, the image view keeps its previous image and gets no new
					// click handler.
					final Bitmap bitmap = marketingHelper.getImage();
					if (bitmap != null) {
						final ImageView imageView = (ImageView) findViewById(R.id.marketing_contentImage);
						imageView.setImageBitmap(bitmap);

						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								trackClick("Marketing Message", "Action");

								// A tap records the click with the manager and hides the drawer
								// the same way snooze does. It then starts the manager's action
								// intent when one is built.
								marketingHelper.clickMessage();
								drawer.close();
								setDrawerVisibility(drawer, View.GONE);

								FrameLayout.LayoutParams params;
								params = new FrameLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);
								params.setMargins(0, 0, 0, 0);
								getRecentActivityLayout().setLayoutParams(params);

								Intent intent = marketingHelper
										.createActionIntent(getBaseContext());
								if (intent != null) {
									startActivity(intent);
								}
							}
						});
					}

					setDrawerVisibility(drawer, View.VISIBLE);

					final ViewGroup layout = (ViewGroup) findViewById(R.id.marketing_banner);
					ViewGroup transactionLayout = getRecentActivityLayout();
					FrameLayout.LayoutParams params;
					params = new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					// The bottom margin equals the banner's layout height, so the list ends above
					// the banner instead of under it; a banner height of 120 gives a 120 pixel
					// margin.
					params.setMargins(0, 0, 0, layout.getLayoutParams().height);
					if (transactionLayout != null) {
						transactionLayout.setLayoutParams(params);
					}
				}
			}
		}
	}
	
	/**
	 * Snooze controls follow the drawer's visibility only for snoozable messages and are hidden in
	 * every other case; both are looked up inside the drawer.
	 */
	private void setDrawerVisibility(SlidingDrawer drawer, int visibility) {
		drawer.setVisibility(visibility);

		if (marketingHelper.isSnoozable()) {
			drawer.findViewById(R.id.marketing_snooze_layout).setVisibility(
					visibility);
			drawer.findViewById(R.id.btn_snooze).setVisibility(
					visibility);
		} else {
			drawer.findViewById(R.id.marketing_snooze_layout).setVisibility(
					View.GONE);
			drawer.findViewById(R.id.btn_snooze).setVisibility(View.GONE);
		}
	}

}
