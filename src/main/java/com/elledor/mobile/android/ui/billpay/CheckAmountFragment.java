/*
 * Collects the check amount for a deposit and gates the Next button on it. onCreateView starts
 * Next disabled and grey; onActivityCreated wires Next and Cancel, limits input with
 * DecimalDigitsInputFilter plus a length cap, refills any earlier amount, and then attaches a text
 * watcher that calls validateAmount on every edit. validateAmount and enableContinueButton switch
 * the button between its disabled grey look and its enabled green look. The host activity must be
 * both a BaseActivity and a CheckCaptureActivity, because both click handlers cast it.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.common.DecimalFormatter;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.CheckCaptureActivity;
import com.elledor.mobile.android.ui.CheckCaptureCameraActivity;
import com.elledor.mobile.android.ui.util.DecimalDigitsInputFilter;
import com.elledor.mobile.android.ui.util.FieldValidator;

/**
 * First check-capture step. It collects the amount, enables Next only for non-blank positive text,
 * and passes the raw text to CheckCaptureActivity.checkDepositLimit.
 */
public  final class CheckAmountFragment extends BaseFragment implements OnClickListener {
	EditText amountField;
	/**
	 * Set by setAmount or by the Next handler. Because the instance is retained, a value above
	 * zero is still here when the view is rebuilt, and onActivityCreated refills the field from
	 * it.
	 */
	double amount;
    private Button continueButton;
    /**
     * Character cap for typed input, enforced by the LengthFilter installed in onActivityCreated
     * and again on every text change.
     */
    private int maxLength = 10;
	
	public final EditText getAmountField() {
		return amountField;
	}

	public final void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps amount across activity recreation, which is what lets the
		// refill step in onActivityCreated find it.
		setRetainInstance(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
	    // Both ids are looked up in the host activity's layout, not in this fragment's layout, so
	    // the host must contain them.
	    getActivity().findViewById(R.id.btn_logo).setVisibility(View.VISIBLE);
	    getActivity().findViewById(R.id.btn_back).setVisibility(View.GONE);
		View v = inflater.inflate(R.layout.check_capture_form, container, false);
        View buttonBar = v.findViewById(R.id.button_bar);
        continueButton = (Button) buttonBar.findViewById(R.id.btn_positive);
        // disable button till check amount field has text
        continueButton.setClickable(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(getResources().getColor(R.color.gray_medium));
        continueButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
        setupKeyboardListener(v, getActivity().findViewById(R.id.check_capture_main));
		return v;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView("/CheckCapture/Start");

		// Looked up again from the fragment's own view, after onCreateView has already returned
		// that view.
		continueButton = (Button) getView().findViewById(R.id.btn_positive);
        continueButton.setText(R.string.btn_next);

        continueButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				logEvent("CheckCapture", "Continue");
				// Double.parseDouble throws NumberFormatException for text it cannot parse; the
				// handler relies on Next being enabled only after validateAmount accepted the
				// text. The activity then receives the raw field text, not the parsed double.
				amount = Double.parseDouble(getAmountField().getText().toString());
				((CheckCaptureActivity) getActivity()).checkDepositLimit(String.valueOf(getAmountField().getText()));
				
			}
		});

        Button cancelButton = (Button) findView(R.id.btn_negative);
        cancelButton.setText(R.string.btn_cancel);
        
        cancelButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				logEvent("CheckCapture", "Cancel");
				((BaseActivity) getActivity()).getUiHelper().hideKeyboard(findView(R.id.btn_negative));
				// The keyboard is hidden first so that it does not stay open over the screen that
				// back navigation returns to.
				getActivity().onBackPressed();
			}
		});
        amountField = (EditText) getView().findViewById(R.id.txt_check_amount);
        amountField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(), new InputFilter.LengthFilter(maxLength)});

        // have we previously entered a deposit amount?
        if (amount > 0)
        {
			{
	            // Example: an amount of 1234.5 is formatted as "1234.50", which is 7 characters
	            // and within the cap of 10, so the cap stays at 10. A longer formatted value
	            // raises the cap to its own length, so the LengthFilter does not cut it short when
	            // setText runs.
	            int desiredMaxLength = maxLength;
	            String depositAmount = DecimalFormatter.format(amount,"#0.00");
	            if(depositAmount.length() > maxLength) {
	            	desiredMaxLength = depositAmount.length();
	            	
	            }
	            amountField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(), new InputFilter.LengthFilter(desiredMaxLength)});
	            amountField.setText(depositAmount);
				// Places the cursor after the refilled text.
				Selection.setSelection(amountField.getText(), depositAmount.length());
			}
            // The text watcher is attached only below, so the setText above triggered no
            // validation; the button has to be enabled here directly.
            enableContinueButton();
        }

        amountField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	// Resets the cap to maxLength on any edit, so a cap raised for a long restored
            	// amount lasts only until the first change.
            	amountField.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(), new InputFilter.LengthFilter(maxLength)});
                validateAmount(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAmount(s.toString());
            }
        });
		setupPrivacyLink(getResources().getString(R.string.title_check_capture));
	}

    /**
     * Blank text fails without the positive check ever running. Any failure gives the same grey,
     * unclickable state that onCreateView starts with.
     */
    public final void validateAmount(String value) {
    	FieldValidator validator = new FieldValidator(getResources());
    	boolean validAmount = validator.isNotBlank(value);
        if( validAmount ) {
        	// value not blank, but it could be 0.00
        	validAmount = validator.isPositiveAmount(value);
        }
		if (validAmount)
		{
			enableContinueButton();
		} else {
            continueButton.setClickable(false);
            continueButton.setEnabled(false);
            continueButton.setTextColor(getResources().getColor(R.color.gray_medium));
            continueButton.setBackgroundColor(getResources().getColor(R.color.gray_light));
		}
    }
    
    /**
     * Mirror of the disabled branch in validateAmount: the button becomes clickable and enabled,
     * with black text on green.
     */
    private void enableContinueButton() {
        continueButton.setClickable(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(getResources().getColor(R.color.black));
        continueButton.setBackgroundColor(getResources().getColor(R.color.green));
    }

	public final void goBack() {
		navigateHome();
	}

	/**
	 * Starts CheckCaptureCameraActivity with the extra isFrontImage set to true, using the
	 * application context.
	 */
	@Override
	public final void onClick(View v) {
		//launch camera for front image
		
        Intent intent = new Intent(getActivity().getApplicationContext(), CheckCaptureCameraActivity.class);
        intent.putExtra("isFrontImage", true);
        startActivity(intent);
	}

}
