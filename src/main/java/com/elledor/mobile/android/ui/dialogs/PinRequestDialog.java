/*
 * Collects a PIN before a pending bill payment or money transfer is sent. The arguments' class
 * string picks the path. A value starting with BillPay sends the PIN and payment details to
 * BillPayPaymentActivity.completePayment, and one starting with TransferMoney sends the transfer
 * details and PIN to TransferMoneyActivity.completeTransfer. Whether the user submits or cancels,
 * the target fragment picked by the same prefix has its submitting flag cleared and its submit
 * button refreshed. The caller must set the arguments, a matching host activity and a matching
 * target fragment before showing the dialog.
 */
package com.elledor.mobile.android.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.ui.BillPayPaymentActivity;
import com.elledor.mobile.android.ui.TransferMoneyActivity;
import com.elledor.mobile.android.ui.billpay.BillPayConfirmFragment;
import com.elledor.mobile.android.ui.billpay.TransferMoneyConfirmFragment;

import java.util.Date;

/**
 * DialogFragment used to prompt user for PIN before carrying out their bill pay or transfer action.
 */
public final class PinRequestDialog extends DialogFragment implements RequestConstants {
	
	  public PinRequestDialog() {
	      // The no-title PinDialog style is applied in the constructor, before the dialog is
	      // created.
	      setStyle(STYLE_NO_TITLE, R.style.PinDialog);
	  }

	  @Override
	  public final void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	  }
	View dialogView;

	  @Override
	  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      dialogView = inflater.inflate(R.layout.dialog_pin_request, container, false);
	      // A null class value makes startsWith throw NullPointerException. A value matching
	      // neither prefix neither calls the host nor resets the target fragment, on either
	      // button.
	      final Bundle bundle = getArguments();	      
	      ((TextView)dialogView.findViewById(R.id.dialog_title)).setText(R.string.pin_request_title);
	      ((EditText)dialogView.findViewById(R.id.txt_pin)).setTransformationMethod(PasswordTransformationMethod.getInstance());
	      
		    final Button button = (Button)dialogView.findViewById(R.id.btn_positive);
		    button.setText(R.string.btn_submit);
		    button.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
					 	// Disabling first keeps a double tap from sending the payment or transfer
					 	// twice.
					 	button.setEnabled(false);
					 	button.setClickable(false);
						// The PIN can still be read after dismiss because getPin goes through the
						// dialogView reference kept from onCreateView.
						dismiss();
						String className = bundle.getString("class");
						
						// The prefix decides the casts below, so getActivity() and getTargetFragment() must be of the
						// matching types or a ClassCastException follows.
						if (className.startsWith("BillPay"))
						{
							// date holds epoch milliseconds, and a missing key gives 0. The amount
							// goes out as text through String.valueOf, so 25.5 becomes "25.5" and
							// 100 becomes "100.0".
							Date date = new Date(bundle.getLong("date"));
					        ((BillPayPaymentActivity)getActivity()).completePayment(                        				                      
					        				getPin(),
					                        bundle.getInt("recipientId"),
					                        String.valueOf(bundle.getDouble("amount")),
					                        date,
					                        bundle.getString("billPayNote"));
		    			
						}
						else if(className.startsWith("TransferMoney"))
						{
							((TransferMoneyActivity)getActivity()).completeTransfer(
																String.valueOf(bundle.getDouble("amount")),
																bundle.getString("fromId"),
																bundle.getString("to"),
																bundle.getString("recipient"),
																bundle.getString("subject"),
																bundle.getString("note"),
																getPin());
							
						}

						// Checked again after the request so the confirm fragment leaves its
						// submitting state once the call has been made.
						if (className.startsWith("BillPay"))
						{
				             ((BillPayConfirmFragment)getTargetFragment()).setSubmitting(false);
				             ((BillPayConfirmFragment)getTargetFragment()).updateSubmitButton();
						}
						else if(className.startsWith("TransferMoney"))
						{
								((TransferMoneyConfirmFragment)getTargetFragment()).setSubmitting(false);
								((TransferMoneyConfirmFragment)getTargetFragment()).updateSubmitButton();
						
						}
					}
			    });
		    final Button cancelButton = (Button)dialogView.findViewById(R.id.btn_negative);
		    cancelButton.setText(R.string.btn_cancel);
		    cancelButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						dismiss();
						// Cancel sends no request but still resets the confirm fragment, so it
						// stops counting as submitting and redraws its submit button.
						String className = bundle.getString("class");
						
						if (className.startsWith("BillPay"))
						{
				             ((BillPayConfirmFragment)getTargetFragment()).setSubmitting(false);
				             ((BillPayConfirmFragment)getTargetFragment()).updateSubmitButton();
						}
						else if(className.startsWith("TransferMoney"))
						{
								((TransferMoneyConfirmFragment)getTargetFragment()).setSubmitting(false);
								((TransferMoneyConfirmFragment)getTargetFragment()).updateSubmitButton();
						
						}
					}
			    });  
		    return dialogView;
	    }
	  
	  /**
	   * Reads the PIN through the dialogView kept from inflation, so it works only after
	   * onCreateView has run.
	   */
	  final String getPin() {
		  // Returns the text as typed, which may be empty. No length or digit check is made here.
		  return ((EditText)dialogView.findViewById(R.id.txt_pin)).getText().toString();
	  }
	}
