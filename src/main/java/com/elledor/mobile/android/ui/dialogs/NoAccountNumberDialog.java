/*
 * Asks for confirmation before a bill pay recipient is saved without an account number. The title
 * comes from a string resource. Continue disables itself, closes the dialog and hands every
 * recipient field from the arguments, with recipientAccountNbr as stored, to the host's
 * saveRecipient. Cancel only closes, without saving. The host must be a BillPayRecipientActivity.
 */
package com.elledor.mobile.android.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.android.ui.BillPayRecipientActivity;

/**
 * DialogFragment asking the user to confirm saving a bill pay recipient without an account number.
 */
public final class NoAccountNumberDialog extends DialogFragment implements RequestConstants {
	
	  public NoAccountNumberDialog() {
	      // The no-title PinDialog style is set in the constructor, before the dialog exists.
	      setStyle(STYLE_NO_TITLE, R.style.PinDialog);
	  }

	  @Override
	  public final void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	  }
	View dialogView;

	  @Override
	  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      dialogView = inflater.inflate(R.layout.dialog_noaccountnbr, container, false);
	      // The bundle is read only when Continue is tapped. Arguments must be set before the
	      // dialog is shown, or getString on a null bundle throws NullPointerException. Missing
	      // keys give null strings and a recipientId of 0.
	      final Bundle bundle = getArguments();	      
	      ((TextView)dialogView.findViewById(R.id.dialog_title)).setText(R.string.no_accountnbr_title);
		    final Button button = (Button)dialogView.findViewById(R.id.btn_positive);
		    button.setText(R.string.btn_continue);
		    button.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
					 	// Disabling the button before dismissing keeps a second tap from saving
					 	// twice.
					 	button.setEnabled(false);
					 	button.setClickable(false);
						// The result of getActivity() must be a BillPayRecipientActivity, or the cast below
						// throws ClassCastException.
						dismiss();
							
						((BillPayRecipientActivity)getActivity()).saveRecipient(                        				                      
								bundle.getString("recipientName"),
								bundle.getString("recipientAccountNbr"),
								bundle.getString("recipientNickname"),
								bundle.getString("address1"),
								bundle.getString("address2"),
								bundle.getString("city"),
								bundle.getString("state"),
								bundle.getString("zipcode"),
								bundle.getInt("recipientId")
								
								);
		    			
					}
			    });
		    final Button cancelButton = (Button)dialogView.findViewById(R.id.btn_negative);
		    cancelButton.setText(R.string.btn_cancel);
		    cancelButton.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
						dismiss();
					}
			    });  
		    return dialogView;
	    }
	}
