/*
 * Runs a bill-pay recipient form that either adds a new recipient or edits or deletes an existing
 * one. The mode is set by whether the host activity reports a selected index of zero or more.
 * onActivityCreated wires the buttons and the state spinner and, in edit mode, fills the fields
 * from the activity's selected recipient. onResume then attaches text watchers that route through
 * onFieldTextChanged, which combines validateFields, hasStateSelected and, in edit mode,
 * recipientChanged to turn the submit button on or off via setSubmitEnabled. On submit, edit mode
 * opens an edit dialog; add mode either hands the fields to the activity's saveRecipient or, with
 * no account number, opens a no-account-number dialog. The host activity is cast to both
 * BillPayInitActivity and BillPayRecipientActivity, so it must be an instance of each.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;
import com.elledor.mobile.android.ui.BillPayRecipientActivity;
import com.elledor.mobile.android.ui.dialogs.BillPayDeleteDialog;
import com.elledor.mobile.android.ui.dialogs.BillPayEditDialog;
import com.elledor.mobile.android.ui.dialogs.NoAccountNumberDialog;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.FieldValidator;
import com.elledor.mobile.android.ui.util.PromptSpinnerAdapter;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Zip codes are shown with a dash after the fifth digit and passed on without it, through
 * formatZipcode.
 */
public class BillPayRecipientFragment extends BaseFragment {

    private static final String TAG = BillPayRecipientFragment.class.getSimpleName();

    /**
     * These view fields are filled lazily: onResume sets the watched ones and the submit click
     * sets all of them, while stateSpinner is only set by the submit click, so none may be read
     * before those run.
     */
    EditText nameEdit;
    EditText accountNbrEdit;
    EditText nicknameEdit;
    EditText address1Edit;
    EditText address2Edit;
    EditText cityEdit;
    Spinner stateSpinner;
    EditText zipcodeEdit;
    Button positiveButton;
    Button negativeButton;
    private ArrayAdapter stateAdapter;

    BillPayEditDialog editDialog;
    private BillPayDeleteDialog deleteDialog;
    NoAccountNumberDialog noAccountDialog;
    /**
     * Re-read from the activity in several places, so it holds whatever the activity returned most
     * recently rather than a private copy.
     */
    BillPayRecipientBean recipient;
    boolean editMode;// false=new recipient; true=edit or delete existing recipient
    App app;

    /**
     * Filled once in onCreate from the state_list array resource and used as the data list for
     * stateAdapter; the edit-mode lookup adds one to an index in this list to get a spinner
     * position.
     */
    ArrayList<String> states = new ArrayList<>(51);

    public BillPayRecipientFragment() {
        // Empty constructor. Required by the framework.
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The App singleton is fetched here and again in onActivityCreated.
        app = App.getInstance();
        String[] allStates = getResources().getStringArray(R.array.state_list);
        states.addAll(Arrays.asList(allStates));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bill_pay_recipient_form, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Counted as a page view every time the activity is created, in both add and edit mode.
        AnalyticsTracker.getInstance(getActivity()).trackPageView("/Bill Pay/Start");
        app = App.getInstance();

        // The submit button starts gray and disabled; only setSubmitEnabled(true) turns it green
        // and clickable again.
        positiveButton = (Button) findView(R.id.btn_positive);
        negativeButton = (Button) findView(R.id.btn_negative);

        // Disable the Continue button until all of the required fields are entered
        positiveButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
        positiveButton.setClickable(false);
        positiveButton.setEnabled(false);

        // Are we in edit mode (either updating an existing recipient or deleting one) or creating a recipient?
        editMode = (((BillPayInitActivity)getActivity()).getSelectedIndex() >= 0);

        final Spinner spinner = (Spinner) findView(R.id.spinner_state);
        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down;
        // the keyboard is hidden only when the finger lifts.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((BaseActivity) getActivity()).getUiHelper().hideKeyboard(spinner);
                }
                return false;
            }
        });
        stateAdapter = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_spinner_item, states);
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(stateAdapter);
        // The PromptSpinnerAdapter replaces the plain adapter as the spinner's adapter;
        // stateAdapter, with its drop-down layout already set, is passed into it.
        spinner.setAdapter(new PromptSpinnerAdapter(stateAdapter, getActivity()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 is the prompt row and is ignored, so choosing it leaves the button
                // state unchanged.
                if (position != 0){
                    if (position > 0){
                        logEventWithLabel("Bill Pay", "State", "Select");
                        spinner.setSelection(position);
                        // Enable the Continue button if all required fields are entered
                        EditText nameField = findNameEdit();
                        EditText address1Field = findAddress1Edit();
                        EditText cityField = findCityEdit();
                        boolean validFields = validateFields(nameField, address1Field, cityField, findZipcodeEdit());
                        // No hasStateSelected check is needed here because a position above 0 is a
                        // real state; in edit mode the Done button also needs at least one field
                        // to differ from the stored recipient.
                        if (editMode) {
                            boolean changed = recipientChanged();// has any field changed (if editing an existing recipient)?
                            setSubmitEnabled(validFields && changed);
                        } else {
                            setSubmitEnabled(validFields);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Another interface callback
            }

        });

        // Fields are filled here, before onResume attaches the text watchers, so loading the
        // stored values does not trigger validation or error messages.
        if (editMode){
            ((BaseActivity) getActivity()).getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_title_edit_delete_recipient));
            // Populate the fields with the selected recipient's values
            recipient = ((BillPayRecipientActivity)getActivity()).getSelectedRecipient();
            if (recipient != null){
                // The name box is disabled in edit mode, so the payee name can only be changed
                // when adding a recipient.
                findNameEdit().setEnabled(false);
                findNameEdit().setClickable(false);
                findNameEdit().setText(recipient.getName());
                findAccountNbrEdit().setText(recipient.getAccountNumber());
                findNicknameEdit().setText(recipient.getDisplayName());
                findAddress1Edit().setText(recipient.getAddress().getAddressLine1());
                findAddress2Edit().setText(recipient.getAddress().getAddressLine2());
                findCityEdit().setText(recipient.getAddress().getCity());
                String state = recipient.getAddress().getState();
                // indexOf gives -1 for a state missing from the list, so -1 + 1 = 0 selects the
                // prompt row; a state at list index 4 becomes spinner position 5.
                int i = Arrays.asList(getResources().getStringArray(R.array.state_list)).indexOf(state) + 1;// +1 for the prompt row at position 0
                findStateSpinner().setSelection(i);
                // The stored zip is shown dashed, e.g. "123456789" becomes "12345-6789"; a value
                // of five characters or fewer is shown as is.
                findZipcodeEdit().setText(formatZipcode(recipient.getAddress().getZipCode(), true));
            }
            // Edit mode shows the trash button and labels submit "Done"; add mode shows the help
            // button and labels it "Continue".
            positiveButton.setText(R.string.btn_done);
            findTrashButton().setVisibility(View.VISIBLE);
        } else {
            ((BaseActivity) getActivity()).getUiHelper().setupActionBar(getResources().getString(R.string.bill_pay_title_add_recipient));
            ((BillPayRecipientActivity)getActivity()).enableAddEditMode();
            positiveButton.setText(R.string.btn_continue);
            findHelpButton().setVisibility(View.VISIBLE);
        }
        findHelpButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findHelpButton());
                ((BillPayRecipientActivity)getActivity()).showRecipientTips("/billPay/recipient/info");
            }
        });

        findTrashButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findTrashButton());
                // The recipient is read fresh from the activity on each tap rather than from the
                // recipient field; with no selection the tap does nothing beyond hiding the
                // keyboard.
                BillPayRecipientBean recipient = ((BillPayRecipientActivity)getActivity()).getSelectedRecipient();
                if (recipient != null){
                    showDeleteDialog(recipient.getName(), recipient.getId());
                }
            }
        });
        // The logo and back button belong to the activity's layout, not to this fragment's view,
        // so they are found through getActivity().
        getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);
        final Button backButton = (Button) getActivity().findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trash and help are hidden before validation runs, so they stay hidden even when
                // the fields fail the check below.
                findTrashButton().setVisibility(View.GONE);
                findHelpButton().setVisibility(View.GONE);
                // Track Event
                logEvent("Bill Pay", "Continue");
                // Caching the views here also sets zipcodeEdit, which onFieldTextChanged reads
                // directly.
                nameEdit = findNameEdit();
                accountNbrEdit = findAccountNbrEdit();
                nicknameEdit = findNicknameEdit();
                address1Edit = findAddress1Edit();
                address2Edit = findAddress2Edit();
                cityEdit = findCityEdit();
                stateSpinner = findStateSpinner();
                zipcodeEdit = findZipcodeEdit();
                // Required fields are checked again at submit time; if they fail, nothing further
                // happens.
                if (validateFields(nameEdit, address1Edit, cityEdit, zipcodeEdit)){
                    if (editMode){
                        // If the activity has no selected recipient, the tap ends here without
                        // opening a dialog.
                        recipient = ((BillPayRecipientActivity)getActivity()).getSelectedRecipient();
                        if (recipient != null){
                            // Open the edit recipient dialog
                            int id = recipient.getId();
                            String name = nameEdit.getText().toString().trim();
                            String accountNbr = accountNbrEdit.getText().toString().trim();
                            String nickname = nicknameEdit.getText().toString().trim();
                            String address1 = address1Edit.getText().toString().trim();
                            String address2 = address2Edit.getText().toString().trim();
                            String city = cityEdit.getText().toString().trim();
                            String state = stateSpinner.getSelectedItem().toString();
                            String zipcode = zipcodeEdit.getText().toString().trim();
                            // The dash is stripped before the value is passed on, e.g.
                            // "12345-6789" becomes "123456789".
                            zipcode = formatZipcode(zipcode, false);
                            // Any dialog already shown under the same tag is removed in the same
                            // transaction, so repeated taps leave a single dialog. Adding to the
                            // back stack lets Back dismiss it, and show(ft, tag) commits the
                            // transaction.
                            android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment prev = getFragmentManager().findFragmentByTag("billpay_edit_dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            editDialog = new BillPayEditDialog();
                            // The target fragment lets the dialog call back into this fragment
                            // once the user answers.
                            editDialog.setTargetFragment(BillPayRecipientFragment.this, 0);
                            Bundle args = new Bundle();
                            args.putString("recipientName", name);
                            args.putString("recipientNickname", nickname);
                            args.putString("recipientAccountNbr", accountNbr);
                            args.putString("address1", address1);
                            args.putString("address2", address2);
                            args.putString("city", city);
                            args.putString("state", state);
                            args.putString("zipcode", zipcode);
                            // The existing recipient's id goes to the dialog so it can address
                            // that recipient; the add paths use -1 instead.
                            args.putInt("recipientId", id);
                            editDialog.setArguments(args);
                            editDialog.show(ft, "billpay_edit_dialog");
                        }
                    } else if (accountNbrEdit.getText() != null && !accountNbrEdit.getText().toString().equals("")){
                        // Display confirm screen
                        ((BillPayRecipientActivity)getActivity()).saveRecipient(nameEdit.getText().toString().trim(),
                                accountNbrEdit.getText().toString().trim(),
                                nicknameEdit.getText().toString().trim(),
                                address1Edit.getText().toString().trim(),
                                address2Edit.getText().toString().trim(),
                                cityEdit.getText().toString().trim(),
                                stateSpinner.getSelectedItem().toString(),
                                formatZipcode(zipcodeEdit.getText().toString().trim(), false),
                                -1);
                    } else {
                        // Open Account Number dialog
                        String name = nameEdit.getText().toString().trim();
                        // The account number passed here is empty, because this branch is reached
                        // only when the box held no text.
                        String accountNbr = accountNbrEdit.getText().toString().trim();
                        String nickname = nicknameEdit.getText().toString().trim();
                        String address1 = address1Edit.getText().toString().trim();
                        String address2 = address2Edit.getText().toString().trim();
                        String city = cityEdit.getText().toString().trim();
                        String state = stateSpinner.getSelectedItem().toString();
                        String zipcode = zipcodeEdit.getText().toString().trim();
                        zipcode = formatZipcode(zipcode, false);
                        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("noaccountnbr_dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        noAccountDialog = new NoAccountNumberDialog();
                        noAccountDialog.setTargetFragment(BillPayRecipientFragment.this, 0);
                        Bundle args = new Bundle();
                        args.putString("recipientName", name);
                        args.putString("recipientNickname", nickname);
                        args.putString("recipientAccountNbr", accountNbr);
                        args.putString("address1", address1);
                        args.putString("address2", address2);
                        args.putString("city", city);
                        args.putString("state", state);
                        args.putString("zipcode", zipcode);
                        // The id is -1 because this path only runs in add mode.
                        args.putInt("recipientId", -1);
                        noAccountDialog.setArguments(args);
                        noAccountDialog.show(ft, "noaccountnbr_dialog");
                    }
                }
            }
        });
        // Cancel backs out through the activity's back handling rather than through cancel().
        negativeButton.setText(R.string.btn_cancel);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEvent("Bill Pay", "Cancel");
                ((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findView(R.id.btn_negative));
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Each finder looks its view up again through findView on every call rather than caching it,
     * so it always returns the view in the current layout.
     */
    final EditText findNameEdit() {
        return (EditText) findView(R.id.txt_bill_pay_recipient_name);
    }

    final EditText findAccountNbrEdit() {
        return (EditText) findView(R.id.txt_bill_pay_account_nbr);
    }

    final EditText findNicknameEdit() {
        return (EditText) findView(R.id.txt_bill_pay_nickname);
    }

    final EditText findAddress1Edit() {
        return (EditText) findView(R.id.txt_bill_pay_address1);
    }

    final EditText findAddress2Edit() {
        return (EditText) findView(R.id.txt_bill_pay_address2);
    }

    final EditText findCityEdit() {
        return (EditText) findView(R.id.txt_bill_pay_city);
    }

    final Spinner findStateSpinner() {
        return (Spinner) findView(R.id.spinner_state);
    }

    final EditText findZipcodeEdit() {
        return (EditText) findView(R.id.txt_bill_pay_zipcode);
    }

    final Button findTrashButton() {
        return (Button) findView(R.id.btn_trash);
    }

    final Button findHelpButton() {
        return (Button) findView(R.id.btn_help_info);
    }

    // Validate an edited field, show its error if any, and update the Continue button
    private void onFieldTextChanged(String text, EditText field) {
        // The validator instance is only needed for the zip-format check; the blank checks use its
        // static method.
        FieldValidator fieldValidator = new FieldValidator(getResources());
        boolean validFields;
        // A field whose hint equals the "optional" string is not checked and counts as valid.
        if (field.getHint() != null && field.getHint().toString().equals(getResources().getString(R.string.optional))) {
            validFields = true;
        } else {
            // A non-blank field triggers a check of the whole form through validateFields; a blank
            // field gets the "required" error on itself and makes the form invalid.
            if (FieldValidator.isNotBlank(text)) {
                EditText nameField = findNameEdit();
                EditText address1Field = findAddress1Edit();
                EditText cityField = findCityEdit();
                validFields = validateFields(nameField, address1Field, cityField, findZipcodeEdit());
            } else {
                ActionBarHelper.showError(field, getString(R.string.error_required));
                validFields = false;
            }
            // The zip check reads the cached zipcodeEdit, which is the same view as field whenever
            // this id matches. A value that fails isValidZipCode shows the zip error and overrides
            // a valid result from above.
            if (field.getId() == R.id.txt_bill_pay_zipcode
                    && !fieldValidator.isValidZipCode(zipcodeEdit.getText().toString().trim())) {
                ActionBarHelper.showError(field, getString(R.string.error_not_zipcode));
                validFields = false;
            }
        }
        // In add mode a state must also be chosen; in edit mode at least one value must also
        // differ from the stored recipient.
        if (!editMode) {
            setSubmitEnabled(validFields && hasStateSelected());
        } else {
            setSubmitEnabled(validFields && hasStateSelected() && recipientChanged());
        }
    }

    // Validate the required text fields in the recipient form.
    private boolean validateFields(EditText nameEdit, EditText address1Edit, EditText cityEdit, EditText zipcodeEdit) {
        // All four checks run and any failure makes the result false. No errors are shown here;
        // only onFieldTextChanged displays them.
        FieldValidator fieldValidator = new FieldValidator(getResources());

        // Check if name, address1, city and zipcode fields entered
        boolean isValid = FieldValidator.isNotBlank(nameEdit.getText().toString().trim());

        if (!FieldValidator.isNotBlank(address1Edit.getText().toString().trim())) {
            isValid = false;
        }
        if (!FieldValidator.isNotBlank(cityEdit.getText().toString().trim())) {
            isValid = false;
        }
        String enteredZipcode = zipcodeEdit.getText().toString().trim();
        // The zip must be non-blank and also pass isValidZipCode, so a half-typed "1234" keeps the
        // form invalid.
        if (!(FieldValidator.isNotBlank(enteredZipcode) && fieldValidator.isValidZipCode(enteredZipcode))) {
            isValid = false;
        }
        return isValid;
    }

    public final void cancel() {
        ((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findView(R.id.btn_negative));
        // In edit mode this pops the fragment back stack; in add mode it closes the whole
        // activity.
        if (editMode) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    // Format and return zipcode
    private static String formatZipcode(String zipcode, boolean addDashes){
        // addDashes true inserts a dash after five characters, "123456789" → "12345-6789". False,
        // when the length is over 5 and a dash is present, drops the character at index 5,
        // "12345-6789" → "123456789". Shorter input passes through unchanged, and zipcode must not
        // be null, since length() is called on it.
        String result = zipcode;
        if (addDashes){
            if (zipcode.length() > 5){
                result = zipcode.substring(0, 5) + "-" + zipcode.substring(5, zipcode.length());
            }
        } else {
            if (zipcode.length() > 5){
                if (zipcode.indexOf("-") != -1){
                    result = zipcode.substring(0, 5) + zipcode.substring(6, zipcode.length());
                }
            }
        }
        return result;
    }

    // Show the Delete Recipient dialog
    final void showDeleteDialog(final String recipientName, final int recipientId){
        // This follows the same remove, back-stack and show sequence as the edit dialog, with this
        // fragment as the dialog's target.
        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("billpay_delete_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        deleteDialog = new BillPayDeleteDialog();
        deleteDialog.setTargetFragment(BillPayRecipientFragment.this, 0);
        Bundle args = new Bundle();
        args.putString("recipientName", recipientName);
        args.putInt("recipientId", recipientId);
        deleteDialog.setArguments(args);
        deleteDialog.show(ft, "billpay_delete_dialog");
    }

    final boolean hasStateSelected(){
        // Counts as unselected when the spinner has no selected item or its text is empty.
        return !(findStateSpinner().getSelectedItem() == null || findStateSpinner().getSelectedItem().toString().isEmpty());
    }

    // Enable the Continue button if all required fields are entered
    public final void setSubmitEnabled(boolean enableSubmit){
        // Color, clickability and enabled state are always set together, so the button never looks
        // active while ignoring taps, or the reverse.
        if (enableSubmit){
            positiveButton.setBackgroundColor(getResources().getColor(R.color.green));
            positiveButton.setClickable(true);
            positiveButton.setEnabled(true);
        } else {
            positiveButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
            positiveButton.setClickable(false);
            positiveButton.setEnabled(false);
        }
    }

    // See if any of the fields have been changed by the user
    public final boolean recipientChanged(){
        recipient = ((BillPayRecipientActivity)getActivity()).getSelectedRecipient();
        if (recipient.getAccountNumber() == null) {recipient.setAccountNumber(""); }
        if (recipient.getDisplayName() == null) {recipient.setDisplayName(""); }
        if (recipient.getAddress().getAddressLine2() == null) {recipient.getAddress().setAddressLine2(""); }

        boolean changed = false;
        // Each field compares trimmed box text to the stored value, and any single difference
        // makes the result true.
        boolean nameChanged = !recipient.getName().equals(findNameEdit().getText().toString().trim());
        if (nameChanged){
            changed = true;
        }
        boolean acctNbrChanged = !recipient.getAccountNumber().equals(findAccountNbrEdit().getText().toString().trim());
        if (acctNbrChanged) {changed = true;}
        boolean nicknameChanged = !recipient.getDisplayName().equals(findNicknameEdit().getText().toString().trim());
        if (nicknameChanged) {changed = true;}
        boolean address1Changed = !recipient.getAddress().getAddressLine1().equals(findAddress1Edit().getText().toString().trim());
        if (address1Changed) {changed = true;}
        boolean address2Changed = !recipient.getAddress().getAddressLine2().equals(findAddress2Edit().getText().toString().trim());
        if (address2Changed) {changed = true;}
        boolean cityChanged = !recipient.getAddress().getCity().equals(findCityEdit().getText().toString().trim());
        if (cityChanged) {changed = true;}
        // The spinner's selected text is compared to the stored state, so picking the prompt row
        // also counts as a change.
        boolean stateChanged = !recipient.getAddress().getState().equals(findStateSpinner().getSelectedItem().toString().trim());
        if (stateChanged) {changed = true;}
        String zipcodeDB = recipient.getAddress().getZipCode();
        // The stored zip is dashed before comparing because the box shows the dashed form: stored
        // "123456789" and entered "12345-6789" are treated as unchanged.
        String zipcodeDBFormat = formatZipcode(zipcodeDB, true);
        String zipcodeEntered = findZipcodeEdit().getText().toString().trim();
        boolean zipcodeChanged = !zipcodeDBFormat.equals(zipcodeEntered);
        if (zipcodeChanged) {
            changed = true;
        }
        return changed;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-check the form whenever a field changes
        nameEdit = findNameEdit();
        nameEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                onFieldTextChanged(s.toString(), nameEdit);
            }
        });

        address1Edit = findAddress1Edit();
        address1Edit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                onFieldTextChanged(s.toString(), address1Edit);
            }
        });

        cityEdit = findCityEdit();
        cityEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                onFieldTextChanged(s.toString(), cityEdit);
            }
        });

        zipcodeEdit = findZipcodeEdit();
        zipcodeEdit.addTextChangedListener(new TextWatcher() {

            // State per watcher: lastLength is the text length seen before the current edit, and
            // deleting records whether the edit shortened the text.
            int lastLength = 0;
            boolean deleting = false;

            public void afterTextChanged(Editable s) {
                lastLength = zipcodeEdit.getText().length();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // The length is recorded before each change so onTextChanged, which sees the new
                // text, can tell a deletion from an insertion.
                lastLength = zipcodeEdit.getText().length();
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Handle the zip code dash manually
                int textLength = zipcodeEdit.getText().length();

                if (lastLength > textLength) {
                    deleting = true;
                } else {
                    deleting = false;
                }
                if (deleting) {
                    // Deleting back to six characters ending in the dash also removes the dash:
                    // "12345-6" backspaced gives "12345-", which becomes "12345".
                    if (textLength == 6 && zipcodeEdit.getText().charAt(5) == '-') {
                        // The watcher is removed around setText so its own rewrite does not
                        // re-enter this method, then re-added; the cursor is put at the end of the
                        // new text.
                        zipcodeEdit.removeTextChangedListener(this);
                        String newEntry = zipcodeEdit.getText().toString().substring(0,5);
                        zipcodeEdit.setText(newEntry);
                        zipcodeEdit.setSelection(newEntry.length());
                        zipcodeEdit.addTextChangedListener(this);
                        lastLength = newEntry.length();
                        deleting = true;
                    }
                } else {
                    // Typing a sixth character inserts the dash before it: "12345" plus "6" gives
                    // "123456", which becomes "12345-6".
                    if (textLength == 6 && zipcodeEdit.getText().charAt(5) != '-') {
                        zipcodeEdit.removeTextChangedListener(this);
                        String originalEntry = zipcodeEdit.getText().toString();
                        String modifiedEntry = originalEntry.substring(0,5) + "-" + originalEntry.charAt(5);
                        zipcodeEdit.setText(modifiedEntry);
                        zipcodeEdit.setSelection(modifiedEntry.length());
                        zipcodeEdit.addTextChangedListener(this);
                    }
                }

                // Enable the Continue button if all required fields are entered
                onFieldTextChanged(s.toString(), zipcodeEdit);
            }
        });

        if (editMode) {
            accountNbrEdit = findAccountNbrEdit();
            accountNbrEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    onFieldTextChanged(s.toString(), accountNbrEdit);
                }
            });

            nicknameEdit = findNicknameEdit();
            nicknameEdit.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    onFieldTextChanged(s.toString(), nicknameEdit);
                }
            });

            address2Edit = findAddress2Edit();
            address2Edit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    onFieldTextChanged(s.toString(), address2Edit);
                }
            });
        }
    }
}
