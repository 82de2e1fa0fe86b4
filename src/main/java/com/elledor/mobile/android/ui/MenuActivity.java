/*
 * Base screen that adds a sliding menu, filled with a MenuFragment, when the user session has at
 * least one module, and makes Back close that menu first. It also records a page view and resumes
 * or pauses the UI helper in step with the activity lifecycle.
 */
package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.billpay.MenuFragment;
import com.slidingmenu.lib.SlidingMenu;

public class MenuActivity extends BaseActivity {

	private static final String TAG = MenuActivity.class.getSimpleName();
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
			setupSlidingMenu();
		}
	}
	
	@Override
	public final void setupSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(1);
		menu.setTouchModeAbove(1);
		menu.setShadowDrawable(R.drawable.dropshadow_left);
		menu.setShadowWidth(20);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 0);
		menu.setMenu(R.layout.menu_frame);
		menuFragment = new MenuFragment();

        // The fragment is placed into menu_frame after setMenu attaches the menu layout, so
        // setMenu must come first.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();

		t.replace(R.id.menu_frame, menuFragment);
		t.commit();
	}
	
	
	@Override
	protected final void checkSession() {
	}

	@Override
	public void onBackPressed() {
		// let the sliding menu handle the back key first
		if (menu != null && menu.isMenuShowing())
			menu.showContent();
		else
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// TAG_PATH is "/MenuActivity", the simple class name with a leading slash. It is recorded
		// before super.onResume, while the UI helper resumes after it.
		AnalyticsTracker.getInstance(this).trackPageView(TAG_PATH);
		super.onResume();
		getUiHelper().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getUiHelper().pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
