/*
 * Shows the transfer details from the fragment arguments as a read-only summary: amount, source,
 * target, recipient and any extra messages. On submit it either opens a PIN dialog or calls the
 * hosting TransferMoneyActivity's completeTransfer with the argument values. The submitting flag
 * and the submit button's enabled state work together so a second click does not submit again, and
 * updateSubmitButton lets other code re-enable the button once submitting is cleared. The hosting
 * activity must be a TransferMoneyActivity, because both onActivityCreated and the submit handler
 * cast to it.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.DecimalFormatter;
import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.android.ui.dialogs.PinRequestDialog;
import com.elledor.mobile.android.ui.util.TransferFormData;
import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean.Recipient;

import java.util.ArrayList;

/**
 * Displays a screen in a transfer money wizard that displays the user's data on
 * a page so they can verify it is correct before submitting it for completion.
 */
public class TransferMoneyConfirmFragment extends BaseFragment {
	App app;
	
	/**
	 * Set of accounts from which the user is allowed to transfer.
	 */
	ArrayList<String> fromAccountNames = new ArrayList<String>();
	ArrayList<String> fromAccountIds = new ArrayList<String>();

	/**
	 * Set of accounts to which a transfer is allowed.
	 */
	ArrayList<String> toAccountNames = new ArrayList<String>(2);
	ArrayList<String> toAccountIds = new ArrayList<String>(2);

	/**
	 * Set of known recipient e-mail addresses.
	 */
	ArrayList<String> recipientEmails = new ArrayList<String>();
	ArrayList<Recipient> recipients = new ArrayList<Recipient>();
	ArrayList<String> recipientNames = new ArrayList<String>();
	
	Button submitButton;

	/**
	 * Assigned only when showPinDialog runs; updateSubmitButton branches on whether it is still
	 * null.
	 */
	private PinRequestDialog pinDialog;

	/**
	 * Set to true on the first accepted submit click and cleared only through setSubmitting, so
	 * clicks in between are ignored.
	 */
	private boolean submitting = false;
	
	private TransferFormData formData;

	private static final String TAG = TransferMoneyConfirmFragment.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = App.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.transfer_money_confirm, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/Transfer Money/Confirm");
		final Bundle args = getArguments();

		((Button) getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.GONE);
		((Button) getActivity().findViewById(R.id.btn_back))
				.setVisibility(View.VISIBLE);

		// Both balance views are looked up with null checks, so the layout does not have to
		// contain them; when present, the session balance replaces the progress spinner.
		TextView balanceVal = (TextView) findView(R.id.balance_val);
		if (balanceVal != null) {
			balanceVal.setText(app.getUserSession().getBalance());
			balanceVal.setVisibility(View.VISIBLE);
		}
		ProgressBar balanceProgress = (ProgressBar) findView(R.id.balance_progress);
		if (balanceProgress != null) {
			balanceProgress.setVisibility(View.GONE);
		}
		((TextView) findView(R.id.transfer_money_amount)).setText(DecimalFormatter
				.format(args.getDouble("amount"), "$#,##0.00;-$#,##0.00"));
		((TextView) findView(R.id.transfer_money_from))
				.setText(args.getString("from"));
		String toAccountName;
		// The "toId" argument picks the label: "oneaccount" shows the user's own account type name
		// from the activity, and any other value shows the fixed label for another person's
		// account.
		if (args.getString("toId").equals("oneaccount")) {
			/* Account name */
			toAccountName = ((TransferMoneyActivity) getActivity()).getAccountTypeName();
		} else {
			/* external name */
			toAccountName = getString(R.string.transfer_money_other_one_account_name);
		}
		((TextView) findView(R.id.transfer_money_to)).setText(toAccountName);
		/* Recipient row */
		String recipient = args.getString("recipient");
		// A null or empty recipient hides the whole row, so no blank label is left on the summary.
		if (recipient != null && recipient.length() > 0) {
			
			((TextView) findView(R.id.transfer_money_recipient))
					.setText(recipient);
			findView(R.id.transfer_money_row_recipient)
					.setVisibility(View.VISIBLE);
		} else {
			findView(R.id.transfer_money_row_recipient).setVisibility(
					View.GONE);
		}
		
		
		LinearLayout groupExtraMessages = (LinearLayout) findView(R.id.group_extra_messages);

		//remove any existing message views
		groupExtraMessages.removeAllViews();
		
		//Add views for any extra messages passed in the arguments.
		final LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each entry of the optional "messages" list gets its own inflated row. A null or empty
		// list leaves the group empty, because the views were removed just above.
		ArrayList<String> messages = args.getStringArrayList("messages");
		if (messages != null && (!messages.isEmpty())) {
			for (String message : messages) {
				View messageParent = inflater.inflate(
						R.layout.pagebody_extra_message, null);
				TextView messageWidget = (TextView) messageParent
						.findViewById(R.id.extra_message);
				messageWidget.setText(message);
				groupExtraMessages.addView(messageParent);
			}
		}
		
		submitButton = (Button) findView(R.id.btn_positive);
		submitButton.setText(R.string.btn_submit);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				logEvent("Transfer Money", "Confirm Submit");

				// This guard together with disabling the button stops a double submission; only
				// setSubmitting(false) followed by updateSubmitButton makes the button usable
				// again.
				if (!isSubmitting()) {
					setSubmitting(true);
					submitButton.setEnabled(false);
					submitButton.setClickable(false);
					// Without "pinNeeded" (default false) the transfer completes at once with null
					// as the last argument. The amount is sent as String.valueOf of the double,
					// e.g. 25.0 becomes "25.0", not the formatted text shown on screen.
					if (args.getBoolean("pinNeeded", false)) {
						showPinDialog();
					} else {
						((TransferMoneyActivity) getActivity()).completeTransfer(
								String.valueOf(args.getDouble("amount")),
								args.getString("fromId"), args.getString("to"),
								args.getString("recipient"), args.getString("subject"),
								args.getString("note"), null);
					}
				}
			}
		});

		Button cancelButton = (Button) findView(R.id.btn_negative);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				logEvent("Transfer Money", "Confirm Cancel");
				// Cancel behaves like the back key, so the activity's back handling decides where
				// the wizard returns.
				getActivity().onBackPressed();
			}
		});

	}

	/**
	 * Removes any earlier "pin_dialog" fragment in the same transaction, so only one PIN dialog is
	 * shown at a time. The transaction goes on the back stack, so back dismisses the dialog. The
	 * dialog's target is this fragment, so it can reach it when it finishes.
	 */
	void showPinDialog() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("pin_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		pinDialog = new PinRequestDialog();
		pinDialog.setTargetFragment(this, 0);
		Bundle args = getArguments();
		// The bundle passed on is this fragment's own arguments object, so the "class" entry added
		// here is also visible in this fragment's arguments afterwards.
		args.putAll(getArguments());
		args.putString("class", "TransferMoneyConfirm");

		pinDialog.setArguments(args);
		pinDialog.show(ft, "pin_dialog");

	}

	public boolean isSubmitting() {
		return submitting;
	}

	/**
	 * While a PIN dialog has been created, the button's enabled state follows submitting in both
	 * directions. When no dialog exists, the button is only re-enabled when submitting is false
	 * and is otherwise left as it is.
	 */
	public void updateSubmitButton() {
		if (pinDialog != null) {
			if (!submitting) {
				submitButton.setEnabled(true);
				submitButton.setClickable(true);
			} else {
				submitButton.setEnabled(false);
				submitButton.setClickable(false);
			}
		} else if (pinDialog == null){
			if (!submitting){
				submitButton.setEnabled(true);
				submitButton.setClickable(true);
			}
		}
	}

	public void setSubmitting(boolean submitting) {
		this.submitting = submitting;
	}
	
	public void setFormData(TransferFormData formData){
		this.formData = formData;
	}
}
