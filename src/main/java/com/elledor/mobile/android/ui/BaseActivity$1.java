package com.elledor.mobile.android.ui;

/**
 * Set on the menu by setupSlidingMenu; every onOpened() call hands the activity's menu to the UI helper.
 */
final class BaseActivity$1 implements com.slidingmenu.lib.SlidingMenu.OnOpenedListener {
final BaseActivity activity;

BaseActivity$1(BaseActivity baseactivity) {
    activity = baseactivity;
}

@Override
public final void onOpened() {
    activity.getUiHelper().setSlidingMenu(activity.slidingMenu);
}
}
