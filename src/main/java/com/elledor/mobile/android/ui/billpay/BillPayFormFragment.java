/*
 * Collects the bill-pay recipient, amount, date and note and passes them to the host activity for
 * confirmation. The host, cast to both BillPayInitActivity and BillPayPaymentActivity, owns the
 * recipient list and the selected index. Tapping the recipient field asks the host to show that
 * list, and onResume refills the field from the host's index. onActivityCreated saves the index
 * into recipientIndex, shows the recipient's payment method and description, and installs the
 * handlers. Next checks all three fields, marks each invalid one, and calls confirmPayment only
 * when all are valid.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.DateParser;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;
import com.elledor.mobile.android.ui.BillPayPaymentActivity;
import com.elledor.mobile.android.ui.dialogs.DatePickerFragment;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.DecimalDigitsInputFilter;
import com.elledor.mobile.android.ui.util.FieldValidator;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;

public class BillPayFormFragment extends BaseFragment {

	private static final String TAG = BillPayFormFragment.class.getSimpleName();

	App app;

	/**
	 * The recipient at the host's selected index. It stays null when no index is selected, and
	 * then the payment-method sections are not filled.
	 */
	BillPayRecipientBean recipient;
	/**
	 * Read once in onActivityCreated. A negative value means no recipient was chosen and makes the
	 * recipient check fail.
	 */
	int recipientIndex;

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
		View rootView = inflater.inflate(R.layout.bill_pay_form, null);

		// main section
		View mainView = getActivity().findViewById(R.id.bill_pay_new_main);

		// Only on small screens is the privacy link hidden while the keyboard shrinks the main
		// section. The section is looked up in the activity, not in the newly inflated root.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			setupKeyboardListener(rootView, mainView);
		}

		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		EditText recipientInput = recipientField();
		// -1 means nothing is selected. BillPaySuccessFragment sets the index back to -1 once a
		// payment has succeeded.
		int index = ((BillPayInitActivity) getActivity()).getSelectedIndex();
		if (index != -1) {
			this.recipient = ((BillPayInitActivity) getActivity()).getRecipient(index);
			// Refilling the field here shows a recipient picked from the host's list when the
			// fragment comes back into view.
			if (this.recipient != null) {
				recipientInput.setText(this.recipient.getName());
			}
		}
	}
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(getActivity()).trackPageView("/Bill Pay/Start");

		((BaseActivity)getActivity()).getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_title_payment_details));

		getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);

		Button buttonBack = (Button)getActivity().findViewById(R.id.btn_back);
		buttonBack.setVisibility(View.VISIBLE);

		// The host's back button leaves the flow through startBillPayActivity(false). Cancel
		// instead calls the activity's onBackPressed.
		buttonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v){
				returnToLanding();
			}
		});

		//Get recipient
		recipientIndex = ((BillPayInitActivity)getActivity()).getSelectedIndex();
		if (recipientIndex >= 0 ){
			recipient = ((BillPayPaymentActivity)getActivity()).getRecipient(recipientIndex);
		}

		// Amount input
		EditText amount = amountField();
		amount.setEnabled(true);
		// Every amount keystroke passes through DecimalDigitsInputFilter, which replaces any
		// filters already set on the field.
		DecimalDigitsInputFilter decimalDigitsInputFilter = new DecimalDigitsInputFilter();
		amount.setFilters(new InputFilter[] {decimalDigitsInputFilter});

		Button positiveButton = (Button)findView(R.id.btn_positive);
		positiveButton.setText(R.string.btn_next);

		EditText recipientInput = recipientField();
		LinearLayout payment_section = (LinearLayout) findView (R.id.payment_section);
		LinearLayout payment_message_section = (LinearLayout) findView (R.id.payment_message_sec);
		String paymentLabel = "";
		// Stays false when there is no recipient. It tells getPaymentLabel whether the account
		// number is blank, which changes the description shown.
		boolean noAccountNumber = false;
		if (this.recipient != null){

			FieldValidator validator = new FieldValidator(this.getResources());
			// noAccountNumber is true when the recipient's account number is blank. It is passed on to
			// getPaymentLabel.
			noAccountNumber = !FieldValidator.isNotBlank(this.recipient.getAccountNumber());

			paymentLabel = ((BillPayInitActivity)getActivity()).getPaymentLabel(this.recipient.getPaymentMethod(), noAccountNumber);
			payment_section.setVisibility(View.VISIBLE);
			payment_message_section.setVisibility(View.VISIBLE);
			((TextView)findView (R.id.payment_method)).setText( ((BillPayInitActivity)getActivity()).getPaymentTypeName(this.recipient.getPaymentMethod() ));

			((TextView)findView (R.id.payment_method_desc)).setText(paymentLabel);
		}
		recipientInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v){

				((BillPayPaymentActivity)getActivity()).getUiHelper().hideKeyboard(findView(R.id.spinner_bill_pay_recipient));
				((BillPayPaymentActivity) getActivity()).showRecipientsForPayment();
			}
		});

		final EditText dateInput = dateField();
		// Cleared at every setup, so the user must pick a date again each time this runs.
		dateInput.setText("");
		// TYPE_NULL keeps the soft keyboard away. The date only arrives through the picker, which
		// is handed this field.
		dateInput.setInputType(android.text.InputType.TYPE_NULL);
		dateInput.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v){

				showDatePicker();
				// The field is disabled after it opens the picker.
				dateInput.setEnabled(false);

			}
		});

		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				logEvent("Bill Pay", "Continue");
				EditText amount = amountField();
				EditText dateInput = dateField();
				EditText recipientInput = recipientField();
				EditText note = (EditText) findView(R.id.txt_bill_pay_note);
				// The note is trimmed and may be empty; it is sent as it is.
				String noteStr = note.getText().toString().trim();


				// All three checks run even after one fails, so every invalid field shows its
				// error in a single tap.
				boolean isAmountValid = true;
				boolean isDateValid = true;
				boolean isRecipientValid = true;
				FieldValidator validator = new FieldValidator(getResources());

				//Validate Recipient
				// Checks recipientIndex from onActivityCreated, not the index read in onResume.
				if (recipientIndex < 0) {
					//Display error
					ActionBarHelper.showError(recipientInput,getString(R.string.error_required));
					isRecipientValid = false;
				}

				//Validate Amount
				String value = amount.getText().toString().trim();
				// A blank amount gets the required error. Otherwise, a value that isPositiveAmount
				// rejects gets the not-amount error, so each field shows at most one message.
				if (!FieldValidator.isNotBlank(value)) {
					isAmountValid = false;
					//Display error
					ActionBarHelper.showError(amount,getString(R.string.error_required));
				} else if (!FieldValidator.isPositiveAmount(amount.getText().toString().trim())) {
					isAmountValid = false;
					//Display error
					ActionBarHelper.showError(amount,getString(R.string.error_not_amount));
				}

				//Validate Date here
				if (!FieldValidator.isNotBlank(dateInput.getText().toString().trim())) {
					isDateValid=false;
					//Display error
					ActionBarHelper.showError(dateInput,getString(R.string.error_required));
				} else if (DateParser.parse(dateInput.getText().toString().trim(), "MM-dd-yy") == null) {
					// The text must parse with the MM-dd-yy pattern: two-digit month, day and year
					// joined by hyphens. A null result counts as invalid. The same text is parsed
					// again for the confirmPayment call.
					isDateValid=false;
					//Display error
					ActionBarHelper.showError(dateInput,getString(R.string.error_not_date));
				}

				// real entry
				if (isDateValid && isAmountValid && isRecipientValid) {
					((BillPayPaymentActivity)getActivity()).confirmPayment(
							((BillPayPaymentActivity)getActivity()).getRecipientIdAt(recipientIndex),
							amount.getText().toString().trim(),
							DateParser.parse(dateInput.getText().toString().trim(), "MM-dd-yy"),
							noteStr);
				}
			}
		});

		Button negativeButton = (Button)findView(R.id.btn_negative);
		negativeButton.setText(R.string.btn_cancel);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				logEvent("Bill Pay", "Cancel");

				((BaseActivity)getActivity()).getUiHelper().hideKeyboard(findView(R.id.btn_negative));

				// go back to previous page
				getActivity().onBackPressed();

			}
		});
		// The privacy statement screen is opened with the bill pay title as its caller name.
		setupPrivacyLink(getResources().getString(R.string.title_bill_pay));
	}

	public final void showDatePicker() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// Any picker still tagged datePicker is removed in the same transaction. Unlike the PIN
		// dialog, this transaction is not added to the back stack.
		Fragment prior = getFragmentManager().findFragmentByTag("datePicker");
		if (prior != null) {
			ft.remove(prior);
		}


		DatePickerFragment dpf = new DatePickerFragment();
		// The picker gets the date EditText as its field.
		dpf.setDateField(dateField());
		dpf.show(ft, "datePicker");
	}

	final EditText amountField() {
		return (EditText) findView(R.id.txt_bill_pay_amount);
	}

	final EditText dateField() {
		return (EditText) findView(R.id.txt_bill_pay_date);
	}

	final EditText recipientField() {
		return (EditText) findView(R.id.spinner_bill_pay_recipient);
	}

	/**
	 * Restarts the flow with false, while the success screen's finishFlow passes true.
	 */
	public final void returnToLanding() {
		((BillPayInitActivity)getActivity()).startBillPayActivity(false);
	}

}
