/*
 * Shows the success screen after a check deposit: the page view is tracked, the logo button is
 * shown and back is hidden, a disclaimer from an HTML string resource is rendered, and the balance
 * is read from the current user session.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;

public final class CheckCaptureCompleteFragment extends BaseFragment {
	private String text = "";
	private App app;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the instance survives configuration changes such as rotation.
		this.setRetainInstance(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.check_capture_complete, container,
				false);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(this.getActivity()).trackPageView(
				"/CheckCapture/Success");
		app = App.getInstance();
		((Button) this.getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.VISIBLE);
		((Button) this.getActivity().findViewById(R.id.btn_back))
				.setVisibility(View.GONE);

		((TextView) this.getView().findViewById(R.id.conirmDisclaimerText))
				.setText(Html.fromHtml(this.getResources().getString(
						R.string.confirm_disclaimer_text)));

		((TextView) this.getView().findViewById(R.id.balance_val))
				.setText(app.getUserSession().getBalance());

	}

	/**
	 * Back from this screen returns home rather than to the confirm step.
	 */
	public final void goBack() {
		navigateHome();
	}

}
