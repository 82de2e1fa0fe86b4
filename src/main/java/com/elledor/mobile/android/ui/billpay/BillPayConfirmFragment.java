/*
 * Shows the bill-pay confirmation screen, filled from the fragment's arguments, and submits the
 * payment at most once per enabled button. onActivityCreated fills the recipient, amount, date,
 * note, nickname and extra-message views, then installs the button handlers. Submit sets the
 * submitting flag and disables the button. It then either opens a PIN dialog or calls the host
 * BillPayPaymentActivity's completePayment directly. The submitting flag and pinDialog are shared
 * with setSubmitting and updateSubmitButton, which other code calls to re-enable the button.
 * Cancel pops the back stack.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.DecimalFormatter;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayPaymentActivity;
import com.elledor.mobile.android.ui.dialogs.PinRequestDialog;

import java.util.ArrayList;
import java.util.Date;

public class BillPayConfirmFragment extends BaseFragment {

	private static final String TAG = BillPayConfirmFragment.class.getSimpleName();

	Button submitButton;
	/**
	 * Guards against double submission. It is reset to false whenever onActivityCreated runs and
	 * is read by the submit handler and updateSubmitButton.
	 */
	private boolean submitting = false;
	/**
	 * Set each time showPinDialog runs and never cleared in this class. updateSubmitButton uses it
	 * to tell whether a PIN dialog was ever shown.
	 */
	PinRequestDialog pinDialog = null;
	/**
	 * Read from the recipientId argument; Bundle.getInt yields 0 when the key is absent.
	 */
	Integer recipientId;

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_pay_confirm, null);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fragment object can outlive its view, for example when it comes back from the back
		// stack, so the flag is cleared each time the screen is set up again.
		submitting = false;

		AnalyticsTracker.getInstance(getActivity()).trackPageView("/Bill Pay/Confirm");

		((BaseActivity)getActivity()).getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_title_confirm_payment));

		getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);

		Button buttonBack = (Button)getActivity().findViewById(R.id.btn_back);
		buttonBack.setVisibility(View.VISIBLE);

		// Remove Extra Messages
		LinearLayout extraMessagesWrapper = (LinearLayout)findView(R.id.group_extra_messages);
		// Cleared before the loop below so the wrapper holds only rows for the current messages
		// list.
		extraMessagesWrapper.removeAllViews();

		final Bundle bundle = getArguments();

		// Add Extra Messages
		LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// An earlier submit tap disables this button. Setup enables it again.
		findView(R.id.btn_positive).setEnabled(true);
		findView(R.id.btn_positive).setClickable(true);


		@SuppressWarnings("unchecked")
		ArrayList<String> messages = bundle.getStringArrayList("messages");
		recipientId = bundle.getInt("recipientId");
		TextView txtRecipient = (TextView) findView(R.id.bill_pay_recipient);
		txtRecipient.setText(bundle.getString("recipient"));
		TextView txtAmount = (TextView) findView(R.id.bill_pay_amount);
		// In DecimalFormat pattern syntax, 1234.5 is shown as $1,234.50 and -3 as -$3.00.
		txtAmount.setText(DecimalFormatter.format(bundle.getDouble("amount"), "$#,##0.00;-$#,##0.00"));
		TextView txtDate = (TextView) findView(R.id.bill_pay_date);
		// The same epoch-millisecond value is turned into a Date below for the payment call. Here
		// it is shown as a numeric date with the year, in the device's locale format.
		String dateStr = DateUtils.formatDateTime(getActivity(), bundle.getLong("date"),
				DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE);
		txtDate.setText(dateStr);
		final Date date = new Date(bundle.getLong("date"));

		// Each message gets its own inflated pagebody_extra_message row. A null or empty list adds
		// nothing.
		if (messages != null && !messages.isEmpty()) {
			for (String message: messages) {
				View messageView = layoutInflater.inflate(R.layout.pagebody_extra_message, null);
				TextView messageText = (TextView)messageView.findViewById(R.id.extra_message);
				messageText.setText(message);

				extraMessagesWrapper.addView(messageView);
			}
		}

		TextView billPayNoteLabel = (TextView) findView(R.id.bill_pay_label_note);
		TextView billPayNote = (TextView) findView(R.id.bill_pay_note);
		String billPayNoteStr =  bundle.getString("billPayNote");
		// An empty note hides both the label and the value rather than showing a blank row.
		if(billPayNoteStr.equals("")){
			billPayNoteLabel.setVisibility(View.GONE);
			billPayNote.setVisibility(View.GONE);
		}
		else
			billPayNote.setText(billPayNoteStr);
		
		TextView billPayNicknameLabel = (TextView) findView(R.id.bill_pay_label_nickname);
		TextView billPayNickname = (TextView) findView(R.id.bill_pay_nickname);
		String billPayNicknameStr =  bundle.getString("recipientNickname");
		// A null or empty nickname hides both the nickname label and its value.
		if(billPayNicknameStr == null || billPayNicknameStr.equals("")){
			billPayNicknameLabel.setVisibility(View.GONE);
			billPayNickname.setVisibility(View.GONE);
		}
		else
			billPayNickname.setText(billPayNicknameStr);		

		submitButton = (Button)findView(R.id.btn_positive);
		submitButton.setText(R.string.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Checking the flag and disabling the button together keep a fast double tap from
				// submitting twice. The flag stays true until something calls
				// setSubmitting(false).
				if (!isSubmitting()) {

					setSubmitting(true);

					submitButton.setEnabled(false);
					submitButton.setClickable(false);

					logEvent("Bill Pay", "Confirm Submit");

					// Defaults to false, so arguments without pinNeeded go straight to
					// completePayment. That call gets null as its first argument and the amount as
					// String.valueOf of the double, so 25 becomes "25.0". It also gets the Date
					// built from the date argument and the raw billPayNote.
					boolean pinNeeded = bundle.getBoolean("pinNeeded", false);
					// PIN Dialog Entry Point
					if (pinNeeded) {
						showPinDialog();

						// Actual Submit
					} else {
						((BillPayPaymentActivity)getActivity()).completePayment(null , recipientId,String.valueOf(bundle.getDouble("amount")),date,bundle.getString("billPayNote"));
					}
				}
			}
		});

		Button negativeButton = (Button)findView(R.id.btn_negative);
		negativeButton.setText(R.string.btn_cancel);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				logEvent("Bill Pay", "Confirm Cancel");

				// Returns to the previous back-stack entry without submitting anything.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}



	final void showPinDialog() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// Any dialog already tagged pin_dialog is removed in the same transaction, so only one is
		// on screen.
		Fragment prior = getActivity().getSupportFragmentManager().findFragmentByTag("pin_dialog");
		if (prior != null) {
			ft.remove(prior);
		}
		// Being on the back stack lets a back press dismiss the dialog and reverse this whole
		// transaction.
		ft.addToBackStack(null);

		pinDialog = new PinRequestDialog();
		pinDialog.setTargetFragment(this, 0);
		// The dialog is given this fragment's own arguments Bundle, so it sees every payment
		// field. Putting the class key therefore also writes class=BillPayConfirm into this
		// fragment's arguments.
		Bundle bundle = getArguments();
		bundle.putAll(getArguments());
		bundle.putString("class", "BillPayConfirm");
		pinDialog.setArguments(bundle);
		pinDialog.show(ft, "pin_dialog");

	}

	public final boolean isSubmitting() {
		return submitting;
	}

	public final void setSubmitting(boolean submitting) {
		this.submitting = submitting;
	}

	/**
	 * When submitting is false the button is enabled in either case. When it is true, the button
	 * is disabled only if a PIN dialog has been shown; otherwise it is left as it is.
	 */
	public final void updateSubmitButton() {
		if (pinDialog != null) {
			if (!submitting) {
				submitButton.setEnabled(true);
				submitButton.setClickable(true);
			} else {
				submitButton.setEnabled(false);
				submitButton.setClickable(false);
			}
		} else {
			if (pinDialog == null) {
				if (!submitting) {
					submitButton.setEnabled(true);
					submitButton.setClickable(true);
				}
			}
		}
	}
}
