/*
 * Fills the source and target pickers from paired name and id lists, where the same index in each
 * list refers to the same account, and keeps them consistent as the user picks. Choosing the own
 * account ("oneaccount") as the source removes it from the targets, leaving only the other-account
 * entry ("otheroneaccount"). Choosing any other source puts the own account back at the front of
 * the targets. The recipient chooser relies on the same pairing between recipient names and
 * emails. On Next, the selected indexes are found by matching field text and mapped to ids, then
 * validateTransfer decides whether the values go to TransferMoneyActivity.confirmTransfer.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.AlertDialogBuilder;
import com.elledor.mobile.android.ui.util.DecimalDigitsInputFilter;
import com.elledor.mobile.android.ui.util.FieldValidator;
import com.elledor.mobile.android.ui.util.TransferFormData;
import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean.Recipient;

import java.util.ArrayList;
import java.util.Collections;

/**
 * First page of the transfer money wizard. It collects amount, source, target, recipient e-mail,
 * subject and note, validates them and hands them to the activity to confirm. setFormData must be
 * called before onActivityCreated, which reads labels, values and recipients from it.
 */
public final class TransferMoneyStartFragment extends BaseFragment {

	App app;
	/**
	 * Adapter for accounts from which the user can transfer.
	 */
	ArrayAdapter<String> fromAdapter;
	
	/**
	 * Adapter for email sets of possible recipients.
	 */
	ArrayAdapter<String> emailAdapter;
	
	/**
	 * Adapter for email sets of recipient names.
	 */
	ArrayAdapter<String> recipientNameAdapter;

	/**
	 * Adapter for email sets of possible recipients.
	 */
	ArrayAdapter<String> recipientEmailAdapter;
	
	/**
	 * Adapter for "to" accounts that are allowed by this fragment.
	 */
	ArrayAdapter<String> toAdapter;
	
	/**
	 * Set of accounts from which the user is allowed to transfer.
	 */
	ArrayList<String> fromAccountNames = new ArrayList<String>();
	
	/**
	 * Set of accounts to which a transfer is allowed.
	 */
	ArrayList<String> toAccountNames = new ArrayList<String>(2);
	
	/**
	 * Set of account ids for the displayed accounts.
	 */
	ArrayList<String> toAccountIds = new ArrayList<String>(2);
	
	/**
	 * Set of account ids for the accounts from which a user can send.
	 */
	ArrayList<String> fromAccountIds = new ArrayList<String>();
	
	/**
	 * Set of known recipient e-mail addresses.
	 */
	ArrayList<String> recipientEmails = new ArrayList<String>();
	
	/**
	 * Kept parallel to nothing here; populateRecipients works on the form data's list instead.
	 */
	ArrayList<Recipient> recipients = new ArrayList<Recipient>();
	
	/**
	 * Set of recipient names.
	 */
	ArrayList<String> recipientNames = new ArrayList<String>();
	
	private TransferFormData formData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = App.getInstance();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View viewRoot = inflater.inflate(R.layout.transfer_money_form, null);

		setupKeyboardListener(viewRoot, getActivity().findViewById(
				R.id.transfer_money_main));

		return viewRoot;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/Transfer Money/Start");

		getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);
		((Button) getActivity().findViewById(R.id.btn_back))
				.setVisibility(View.GONE);

		final EditText amountField = (EditText) findView(R.id.txt_transfer_money_amount);
		amountField
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter() });

		TextView balanceVal = (TextView) findView(R.id.balance_val);
		if (balanceVal != null) {
			balanceVal.setText(app.getUserSession().getBalance());
			balanceVal.setVisibility(View.VISIBLE);
		}
		ProgressBar balanceProgress = (ProgressBar) findView(R.id.balance_progress);
		if (balanceProgress != null) {
			balanceProgress.setVisibility(View.GONE);
		}

		//make sure we have the latest "to" account list
		toAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, toAccountNames);

		final EditText toField = getToField();
		
		final View toProgress = findView(R.id.progress_transfer_money_from);
		toProgress.setVisibility(View.GONE);
		// Computed once, before toAccountNames is filled below, and captured by the listener, so
		// the dialog's preselected row stays at this value (-1 when the field is empty) for later
		// clicks.
		final int curToAccountIndex = indexOfSelected(toField, toAccountNames);
		toField.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialogBuilder(getActivity())
								.setTitle(R.string.prompt_transfer_money_to)
								.setItems(toAdapter, curToAccountIndex,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// A negative which is ignored, so a dismissal
												// without a pick leaves the field unchanged.
												if (which >= 0) {
													toField.setText(toAccountNames
															.get(which));
													View externInfo = findView(R.id.layout_transfer_money_someone_elses_account);
													// Only the other-account target needs the
													// someone-else's-account section (the recipient
													// email); the own account hides it.
													if ("otheroneaccount"
															.equals(toAccountIds
																	.get(which))) {
														externInfo
																.setVisibility(View.VISIBLE);
													} else {
														externInfo
																.setVisibility(View.GONE);
													}
												}
												dialog.dismiss();
											}
										}).create().show();
					}

				});

		
		EditText toAcct = getToField();
		String otherAccountName = getString(R.string.transfer_money_other_one_account_name);

		// The targets are reset to the other-account entry only, because the default source set
		// below is the own account, which must not also be a target.
		toAccountNames.clear();
		toAccountNames.add(otherAccountName);
		toAccountIds.clear();
		toAccountIds.add("otheroneaccount");

		
		// With a single entry, both branches set the same text; for example, an empty field gives
		// index -1, and the fallback then picks index 0, the other-account label.
		int newToAccountIndex = indexOfSelected(toAcct, toAccountNames);
		if (newToAccountIndex >= 0) {
			toAcct.setText(toAccountNames.get(newToAccountIndex));
		} else {
			//fall back to other account
			toAcct.setText(toAccountNames.get(0));
		}
		
		toAdapter.notifyDataSetChanged();
		

		fromAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, fromAccountNames);

		final EditText fromField = getFromField();
		// As with the target field, this index is computed before fromAccountNames is filled and
		// stays fixed for every later opening of the dialog.
		final int curFromAccountIndex = indexOfSelected(fromField,
				fromAccountNames);
		fromField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialogBuilder(getActivity())
						.setTitle(R.string.prompt_transfer_money_from)
						.setItems(fromAdapter, curFromAccountIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (which >= 0) {
											String ownAccountName = getOwnAccountName();
											fromField
													.setText(fromAccountNames
															.get(which));
											// The own account as source is removed from the
											// targets by name and id, so it cannot receive its own
											// transfer. The first remaining target, the other
											// account, is then selected and its email section
											// shown.
											if ("oneaccount"
													.equals(fromAccountIds
															.get(which))) {
												toAccountNames
														.remove(ownAccountName);
												toAccountIds
														.remove("oneaccount");
												toAdapter.notifyDataSetChanged();
												getToField()
														.setText(toAccountNames
																.get(0));
												findView(R.id.layout_transfer_money_someone_elses_account).setVisibility(View.VISIBLE);
											} else {
												// Any other source puts the own account back at
												// index 0 if it is missing. Index 1 is then the
												// other account; for example, [Other] becomes [Own,
												// Other] and "Other" is selected.
												if(!toAccountIds.contains("oneaccount")){
													toAccountNames.add(0, ownAccountName);
													toAccountIds.add(0, "oneaccount");
													toAdapter.notifyDataSetChanged();
												}
												getToField().setText(toAccountNames.get(1));
											}
										}
										dialog.dismiss();
									}
								}).create().show();
			}
		});


		// The own account is always the first source, with id "oneaccount". The form data's labels
		// and values follow and must match in length and order to keep names and ids paired.
		String mainAcctName = getOwnAccountName();
		
		fromAccountNames.clear();
		fromAccountNames.add(mainAcctName);
		fromAccountIds.clear();
		fromAccountIds.add("oneaccount");

		// getLabels and getValues are appended after the own account, so a label at position i in
		// the form data sits at index i+1 in the source lists.
		fromAccountNames.addAll(formData.getLabels());
		fromAccountIds.addAll(formData.getValues());
		
		fromAdapter.notifyDataSetChanged();

		EditText accountView = (EditText) findView(R.id.spinner_transfer_money_from);
		if (!fromAccountNames.isEmpty()) {
			accountView.setText(fromAccountNames.get(0));
		}

		//sort the known recipient addresses
		Collections.sort(recipientEmails);

		emailAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, recipientEmails) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View rowView = super.getView(position, convertView, parent);
				return rowView;
			}
		};

		// The chooser dialog lists recipient names, while the selected email is read from
		// recipientEmails at the same index. Both lists are filled together in populateRecipients.
		recipientNameAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				recipientNames);
		recipientEmailAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_spinner_dropdown_item,
				recipientEmails);

		
		final AutoCompleteTextView emailField = getEmailField();
		emailField.setAdapter(emailAdapter);

		ImageButton chooseRecipient = (ImageButton) findView(R.id.btn_transfer_money_email);
		chooseRecipient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AutoCompleteTextView emailField = getEmailField();
				// The preselected row is found by the typed email text. It lines up with the name
				// list because both lists share the same order.
				int curRecipientEmailId = indexOfSelected(emailField,
						recipientEmails);
				new AlertDialogBuilder(getActivity())
						.setTitle(
								R.string.prompt_choose_recipient)
						.setItems(recipientNameAdapter,
								curRecipientEmailId,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										emailField.setText(recipientEmails
												.get(which).toString());
										dialog.dismiss();
									}
								}).create().show();
			}
		});

		emailField.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a non-key-down event on the "enter"
				// button
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() != KeyEvent.ACTION_DOWN)) {
					
					((EditText) findView(R.id.txt_transfer_money_subject))
							.requestFocus();

				}
				return false;
			}
		});

		View emailProgress = findView(R.id.progress_transfer_money_email);
		emailProgress.setVisibility(View.GONE);

		chooseRecipient.setVisibility(View.VISIBLE);

		populateRecipients(formData.getRecipients());

		Button nextButton = (Button) findView(R.id.btn_positive);
		nextButton.setText(R.string.btn_next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				logEvent("Transfer Money", "Continue");

		
				EditText subjectField = (EditText) findView(R.id.txt_transfer_money_subject);
				EditText noteField = (EditText) findView(R.id.txt_transfer_money_note);

				// Indexes come from exact text matches against the current name lists; a value
				// typed but not in the list gives -1.
				int from = indexOfSelected(fromField, fromAccountNames);
				int to = indexOfSelected(toField, toAccountNames);

				
				// Only when every check passes are the trimmed field values and the ids at the
				// matched indexes handed to the activity.
				if (validateTransfer(amountField, to, emailField)) {
					((TransferMoneyActivity) getActivity()).confirmTransfer(
							amountField.getText().toString().trim(),
							fromAccountIds.get(from),
							toAccountIds.get(to),
							emailField.getText().toString().trim(),
							subjectField.getText().toString().trim(),
							noteField.getText().toString().trim());
				}
			}
		});


		Button cancelButton = (Button) findView(R.id.btn_negative);
		cancelButton.setText(R.string.btn_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				logEvent("Transfer Money", "Cancel");
				((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findView(R.id.btn_negative));

				getActivity().onBackPressed();
			}
		});

		setupPrivacyLink(getResources().getString(R.string.title_transfer_money));
	}

	public void goBack() {
		navigateHome();
	}

	/**
	 * Obtains the name of the user's own account from the hosting activity.
	 * @return The name of the user's main product account.
	 */
	String getOwnAccountName() {
		return ((TransferMoneyActivity) getActivity()).getAccountTypeName();
	}

	private EditText getFromField() {
		return (EditText) findView(R.id.spinner_transfer_money_from);
	}

	EditText getToField() {
		return (EditText) findView(R.id.spinner_transfer_money_to);
	}
	
	AutoCompleteTextView getEmailField(){
		return (AutoCompleteTextView) findView(R.id.txt_transfer_money_email);
	}
	
	

	/**
	 * Clears both recipient lists, then sorts the given list in place with the activity's
	 * comparator. Names and emails are then appended in that one order so their indexes stay
	 * paired, and both adapters are refreshed so open views pick up the change.
	 */
	final private void populateRecipients(ArrayList<Recipient> recipients) {
		recipientEmails.clear();
		recipientNames.clear();

		Collections.sort(recipients, TransferMoneyActivity.recipientComparator);

		for (Recipient item : recipients) {
			recipientNames.add(item.getName());
			recipientEmails.add(item.getEmail());
		}

		// refresh the listview
		emailAdapter.notifyDataSetChanged();
		recipientNameAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns -1 for empty text and otherwise the first exact match in labels. For example,
	 * "Savings" in [Main, Savings] gives 1, and a text not in the list also gives -1.
	 */
	private static int indexOfSelected(EditText field, ArrayList<String> labels) {
		if (field.getText() == null || field.getText().toString().equals("")) {
			return -1;
		} else {
			return labels.indexOf(field.getText().toString());
		}
	}


	/**
	 * Runs every check instead of stopping at the first failure, so errors for the amount and the
	 * email can both appear at once. The amount must be non-blank and a positive amount. A missing
	 * target marks the email field as required. The other-account target needs a non-blank, valid
	 * email, while the own-account target needs no email at all.
	 */
	private boolean validateTransfer(EditText amountField, int toAccount,
			AutoCompleteTextView toEmailField) {
		boolean retVal = true;

		FieldValidator validator = new FieldValidator(
				getResources());
		String amount = amountField.getText().toString().trim();
		if (!FieldValidator.isNotBlank(amount)) {
			ActionBarHelper.showError(amountField, getString(R.string.error_required));
			retVal = false;
		} else if (!FieldValidator.isPositiveAmount(amount)) {
			ActionBarHelper.showError(amountField, getResources().getString(R.string.error_not_amount));
			retVal = false;
		}
		if (toAccount < 0) {
			ActionBarHelper.showError(toEmailField, getString(R.string.error_required));
			retVal = false;
		} else if ("otheroneaccount".equals(toAccountIds
				.get(toAccount))
				&& !FieldValidator.isNotBlank(toEmailField
						.getText().toString().trim())) {
			ActionBarHelper.showError(toEmailField, getString(R.string.error_required));
			retVal = false;
		} else if ("otheroneaccount".equals(toAccountIds
				.get(toAccount))
				&& !validator.isValidEmail(toEmailField
						.getText().toString().trim())) {
			ActionBarHelper.showError(toEmailField, getResources().getString(R.string.error_not_email));
			retVal = false;
		}
		
		return retVal;
	}

	
	/**
	 * Must be called before onActivityCreated, which reads the labels, values and recipients from
	 * the form data.
	 */
	public void setFormData (TransferFormData formData){
		this.formData = formData;
	}
}
