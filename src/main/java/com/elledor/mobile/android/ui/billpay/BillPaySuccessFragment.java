/*
 * Shows the outcome of a completed bill payment. That is the success message and any extra
 * messages from the arguments, plus the balance from the app's user session. It then sets the
 * host's selected recipient index to -1, so the next payment form starts with no recipient. The
 * host's back button calls finishFlow, which restarts the flow through startBillPayActivity(true).
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;

import java.util.ArrayList;

public class BillPaySuccessFragment extends BaseFragment {

	private static final String TAG = BillPaySuccessFragment.class.getSimpleName();

	App app;

	public boolean success = false;

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = App.getInstance();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_pay_success, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView("/Bill Pay/Success");

		((BaseActivity)getActivity()).getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_title_success));

		getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);

		Button buttonBack = (Button)getActivity().findViewById(R.id.btn_back);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v){
				finishFlow();
			}
		});

		Bundle bundle = getArguments();

		TextView balanceValueField = (TextView)findView(R.id.balance_val);
		// The balance value and progress bar are optional in the layout. Each is touched only if
		// it is found.
		if (balanceValueField != null) {
			balanceValueField.setText(app.getUserSession().getBalance());
			balanceValueField.setVisibility(View.VISIBLE);
		}
		ProgressBar balanceLoadingBar = (ProgressBar)findView(R.id.balance_progress);
		// No balance is loaded here, so the progress indicator is hidden once the session value is
		// shown.
		if(balanceLoadingBar != null)
			balanceLoadingBar.setVisibility(View.GONE);

		// Remove Extra Messages
		LinearLayout extraMessagesWrapper = (LinearLayout)findView(R.id.group_extra_messages);
		// Cleared before the loop below so the wrapper holds only rows for the current messages
		// list.
		extraMessagesWrapper.removeAllViews();

		TextView txtSuccess = (TextView)findView(R.id.success_msg);
		txtSuccess.setText(bundle.getString("successMsg"));

		// Add Extra Messages
		LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("unchecked")
		ArrayList<String> messages = bundle.getStringArrayList("messages");
		// A null or empty messages list adds no rows. Each message gets its own inflated
		// pagebody_extra_message row.
		if (messages != null && !messages.isEmpty()) {
			for (String message: messages) {
				View messageView = layoutInflater.inflate(R.layout.pagebody_extra_message, null);
				TextView messageText = (TextView)messageView.findViewById(R.id.extra_message);
				messageText.setText(message);

				extraMessagesWrapper.addView(messageView);
			}
		}

		// Activity Saves Index
		((BillPayInitActivity)getActivity()).setSelectedIndex(-1);
	}

	public final void finishFlow() {
		((BillPayInitActivity)getActivity()).startBillPayActivity(true);
	}

}
