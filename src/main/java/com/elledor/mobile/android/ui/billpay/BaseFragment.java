/*
 * Gives the bill-pay fragments shared helpers that work through the hosting activity. It casts the
 * activity to BaseActivity and uses its UI helper for analytics events, action bar titles and the
 * debug-logging check. Every helper calls getActivity(), so they work only while the fragment is
 * attached, and the cast needs the host to be a BaseActivity. It also wires two views the bill-pay
 * layouts share: a layout listener that hides the privacy link while the layout is shrunk, and a
 * click handler that opens the privacy statement screen.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.PrivacyStatementActivity;

public class BaseFragment extends Fragment implements RequestConstants {
	protected final void logEventWithLabel (String category, String action, String label) {
		((BaseActivity)getActivity()).getUiHelper().trackEvent(category, action, label);
	}

	protected final void logEvent(String category, String action) {
		((BaseActivity)getActivity()).getUiHelper().trackClick(category, action);
	}

	protected final View findView(int id) {
		// Searches the activity's whole view hierarchy, not just this fragment's view. That is how
		// callers reach host-level widgets such as btn_back and btn_logo. Like any findViewById,
		// it returns null when no view has the id.
		return getActivity().findViewById(id);
	}

	protected final void setTitle(String title) {
		((BaseActivity)getActivity()).getUiHelper().setupActionBar(title);
	}

	// Whether the UI helper has debug logging enabled
	protected final boolean isDebugLoggable(){
		return ((BaseActivity)getActivity()).getUiHelper().isDebugLoggable();
	}
	
	/**
	 * Despite the name, this only toggles the host's menu.
	 */
	public final void navigateHome(){
		((BaseActivity)getActivity()).toggleMenu();
	}

	/**
	 * Whether this fragment is the one in front, the one that takes a back press.
	 */
	public final boolean canHandleBack() {
		return isResumed();
	}

	// Hides the privacy link while the layout is shrunk, e.g. by the soft keyboard
	protected final void setupKeyboardListener(View root, final View layout) {
		final View privacyLink = root.findViewById(R.id.privacy_statment_link);

		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public final void onGlobalLayout() {
				// Runs on every layout pass of the layout. The difference is the part of the root
				// view's height that the layout does not fill, in pixels. For example, a root of
				// 800 and a layout of 500 give 300, which is over the 100 threshold, so the link
				// is hidden. A difference of 60 shows it again.
				int heightDiff = layout.getRootView().getHeight() - layout.getHeight();

				if (heightDiff > 100) {
					privacyLink.setVisibility(View.INVISIBLE);

				} else {
					privacyLink.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	protected final void setupPrivacyLink(final String activityName) {
		findView(R.id.privacy_statment_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {

				Intent intent = new Intent(getActivity().getApplicationContext(), PrivacyStatementActivity.class);
				// The caller's name travels under the extra key mActivity.
				intent.putExtra("mActivity", activityName);
				startActivity(intent);
			}
		});
	}

}
