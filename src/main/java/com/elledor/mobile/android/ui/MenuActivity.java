package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.k;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.billpay.MenuFragment;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Base screen that adds the sliding menu. The menu is built only when the session has at least one
 * module, so menu and getSlidingMenu() can be null.
 */
public class MenuActivity extends BaseActivity {

	private static final String TAG = MenuActivity.class.getSimpleName();
	/**
	 * Built from MenuActivity's own simple name, so every subclass that keeps this onResume
	 * reports "/MenuActivity".
	 */
	private static final String TAG_PATH = "/" + TAG;

	// MEMBER VARIABLES
	protected SlidingMenu menu;
	protected Fragment menuFragment;
	
	@Override
	public final SlidingMenu getSlidingMenu(){ return menu; }


	/************************************
	 * Public Methods
	 *************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			

		// only build the menu when the user has modules
		if (App.getInstance().getUserSession().getModuleCount() > 0 && menu==null) {
			// The null check keeps an already built menu from being replaced.
			setupSlidingMenu();
		}
	}
	
	@Override
	public final void setupSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.b(1);
		menu.c(1);
		menu.j();
		menu.d(R.drawable.dropshadow_left);
		menu.e(20);
		menu.i();
		menu.a((float) 0.35);
		menu.a(this, 0);
		menu.a(R.layout.menu_frame);
		menuFragment = new MenuFragment();

        k t = c().a();

		t.a(R.id.menu_frame, menuFragment);
		t.a();
	}
	
	
	@Override
	protected final void checkSession() {
	}

	@Override
	public void onBackPressed() {
		// let the sliding menu handle the back key first
		if (menu != null && menu.g())
			menu.f();
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		AnalyticsTracker.getInstance(this).trackPageView(TAG_PATH);
		super.onResume();
		// The helper is resumed after the base class here, and paused after it in onPause.
		getActivityHelper().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getActivityHelper().pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
