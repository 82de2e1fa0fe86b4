package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib), which no package registry serves.
 * It has only the members the app calls, under the library's names.
 *
 * The menu layout is laid over the activity's content as a view that is hidden until the menu
 * shows, so its views are found through Activity.findViewById and fragments can be added to them.
 * It does not slide, take swipes or draw a shadow: shown, the menu covers the content but for a
 * strip on the far side, and a tap on that strip shows the content again.
 */
public class SlidingMenu extends FrameLayout {

	/** Width in dp of the strip of content left uncovered beside the shown menu. */
	private static final int BEHIND_OFFSET_DP = 60;

	private int mode;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	/** Called when the menu has been shown. */
	public interface OnOpenedListener {
		void onOpened();
	}

	/** Called when the menu has been hidden and the content shows. */
	public interface OnClosedListener {
		void onClosed();
	}

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
	}

	/** 0 (LEFT): the menu is at the left; 1 (RIGHT): at the right. Set before setMenu. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Touch modes only matter for swiping, which this stand-in does not do. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** No shadow is drawn. */
	public void setShadowDrawable(int resId) {
	}

	/** No shadow is drawn. */
	public void setShadowWidth(int pixels) {
	}

	/** How much the content darkens while the menu shows, from 0 to 1. */
	public void setFadeDegree(float degree) {
		setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
	}

	/** Lays this menu over the activity's content; the slide style is not used. */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (getParent() == null) {
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/** Inflates the menu layout in place of any earlier one. */
	public void setMenu(int layoutResId) {
		removeAllViews();
		View menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		// Taps on the menu stay on it; only the strip beside it closes the menu.
		menu.setClickable(true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int offset = (int) (BEHIND_OFFSET_DP * getResources().getDisplayMetrics().density);
		if (mode == 1) {
			params.leftMargin = offset;
		} else {
			params.rightMargin = offset;
		}
		addView(menu, params);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		if (!isMenuShowing()) {
			setVisibility(View.VISIBLE);
			bringToFront();
			if (openedListener != null) {
				openedListener.onOpened();
			}
		}
	}

	public void showContent() {
		if (isMenuShowing()) {
			setVisibility(View.GONE);
			if (closedListener != null) {
				closedListener.onClosed();
			}
		}
	}
}
