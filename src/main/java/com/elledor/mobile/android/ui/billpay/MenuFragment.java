/*
 * Builds the sliding navigation menu as an expandable list with three groups: feature, move money
 * and utility. Each group gets a header child view. addMenuItem attaches a click listener to each
 * MenuFeature: navigation to its activity, or a warning dialog when the feature carries a message.
 * Navigation waits until the sliding menu has closed and then starts the target activity. All
 * groups are expanded and group clicks are consumed, so they stay open. The EasyHelp receiver is
 * registered in onResume and unregistered in onPause, so it is active only while the fragment is
 * resumed.
 */
package com.elledor.mobile.android.ui.billpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.AtmLocatorActivity;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayActivity;
import com.elledor.mobile.android.ui.CardOnOffActivity;
import com.elledor.mobile.android.ui.CheckCaptureActivity;
import com.elledor.mobile.android.ui.DirectDepositActivity;
import com.elledor.mobile.android.ui.EasyHelpActivity;
import com.elledor.mobile.android.ui.MoneyPakActivity;
import com.elledor.mobile.android.ui.PrivacyStatementActivity;
import com.elledor.mobile.android.ui.RecentActivityActivity;
import com.elledor.mobile.android.ui.TermsActivity;
import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.MenuFeature;
import com.elledor.mobile.android.ui.util.NavMenuAdapter;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.SlidingMenu.OnClosedListener;

import java.util.ArrayList;

public final class MenuFragment extends BaseFragment {
	ExpandableListView menuList;
	NavMenuAdapter menuAdapter;
	private View featureHeader;
	private View moveMoneyHeader;
	private View utilityHeader;
	private ArrayList<String> groupTitles;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.menu_display, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getMenuController casts the host to BaseActivity, so the menu works only inside a
		// BaseActivity.
		final ActionBarHelper helper = getMenuController();
		helper.bindLogoutButton();
		helper.bindEasyHelpSearch();
		helper.updateMenuLogo();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuAdapter = new NavMenuAdapter(getActivity());
		menuList = (ExpandableListView) getView().findViewById(R.id.view_menu);
		// The order of these titles matches the group indices 0, 1 and 2 passed to addChildView
		// and expandGroup below.
		groupTitles = new ArrayList<String>(3);
		groupTitles.add(getString(R.string.title_feature));
		groupTitles.add(getString(R.string.title_move_money));
		groupTitles.add(getString(R.string.title_utility));
		menuAdapter.setGroupTitles(groupTitles);
		featureHeader = inflater.inflate(R.layout.menu_header, null);
		moveMoneyHeader = inflater.inflate(R.layout.menu_header, null);
		utilityHeader = inflater.inflate(R.layout.menu_header, null);
		menuAdapter.addChildView(0, featureHeader);
		menuAdapter.addChildView(1, moveMoneyHeader);
		menuAdapter.addChildView(2, utilityHeader);
		
		// Each call only attaches a listener to the MenuFeature; child rows are built afterwards,
		// by buildChildItems.
		addMenuItem(MenuFeature.RECENT_ACTIVITY, RecentActivityActivity.class);
		addMenuItem(MenuFeature.TRANSFER_MONEY, TransferMoneyActivity.class);
		addMenuItem(MenuFeature.BILL_PAY, BillPayActivity.class);
		addMenuItem(MenuFeature.GREENDOT, MoneyPakActivity.class);
		addMenuItem(MenuFeature.ATM_LOCATOR, AtmLocatorActivity.class);
		addMenuItem(MenuFeature.CHECK_CAPTURE, CheckCaptureActivity.class);
		addMenuItem(MenuFeature.DIRECT_DEPOSIT, DirectDepositActivity.class);
		addMenuItem(MenuFeature.CARD_ON_OFF_SWITCH, CardOnOffActivity.class);
		addMenuItem(MenuFeature.EASYHELP, EasyHelpActivity.class);
		addMenuItem(MenuFeature.TERMS, TermsActivity.class);
		addMenuItem(MenuFeature.PRIVACY, PrivacyStatementActivity.class);
		menuList.setAdapter(menuAdapter);
		menuList.setGroupIndicator(null);
		menuList.setAdapter(menuAdapter);
		// Runs after every addMenuItem call, so the listeners are set before the child rows are
		// built.
		menuAdapter.buildChildItems();
		menuAdapter.notifyDataSetChanged();
		menuList.expandGroup(0);
		menuList.expandGroup(1);
		menuList.expandGroup(2);
		menuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			// prevent collapsing parent groups on touch
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Paired with the unregister call in onPause, so registrations do not pile up across
		// resume cycles.
		getMenuController().registerEasyHelpReceiver();
	}
	
	final ActionBarHelper getMenuController(){
		return ((BaseActivity) this.getActivity()).getUiHelper();
	}

	@Override
	public final void onPause() {
		super.onPause();
		getMenuController().unregisterEasyHelpReceiver();
	}

	/**
	 * Footer and secondary items are always bound for navigation. A non-null feature with a
	 * message then gets the warning listener, set second, and one without a message is bound for
	 * navigation. An item that is neither footer nor secondary and has no feature gets no listener
	 * here.
	 */
	private void addMenuItem(final MenuFeature item, final Class<? extends Activity> activityClass)
	{
		if( item.isFooter() || item.isSecondary())
		{
			bindMenuItem(item, activityClass);
		}
		if (item.getFeature() != null)
		{
			if (item.getFeature().getMessage() != null)
			{		    
	            // showWarning takes a list, so the single message is wrapped in a one-element
	            // list.
	            final ArrayList<String> list = new ArrayList<String>(); 
	            list.add(item.getFeature().getMessage());
	            item.setListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						((BaseActivity) getActivity()).showWarning(list);
					}
				});
			} else
			{
			    bindMenuItem(item, activityClass);
			}
		}
	}

	/**
	 * A click records the row's menu_txt label and sets an on-closed callback before showContent
	 * closes the menu. The activity therefore starts only after the close animation ends, not
	 * immediately.
	 */
	private void bindMenuItem(final MenuFeature item, final Class<? extends Activity> activityClass)
	{
		item.setListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				getMenuController().trackClick("Menu", ((TextView) (v.findViewById(R.id.menu_txt))).getText().toString());
				final SlidingMenu menu  = ((BaseActivity) getActivity()).getSlidingMenu();
				menu.setOnClosedListener(new OnClosedListener() {
					   @Override
					   public void onClosed() {
							Intent intent = new Intent(getActivity().getBaseContext(), activityClass);
							// This is necessary to recognize the term page which is called from menu
				            if(activityClass.getName().contains("Terms") || activityClass.getName().contains("Privacy")){
				                intent.putExtra(".MENUPICK", true);
				            }
							// setFlags replaces any existing flags, and the two addFlags calls
							// then add to that value.
							intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
					   }});
				// The closed listener has to be in place before this call, since closing the menu
				// is what starts the activity.
				menu.showContent();
			}
		});
	}

	
}
