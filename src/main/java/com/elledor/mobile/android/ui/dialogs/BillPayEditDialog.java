/*
 * Asks the user to confirm a recipient edit before it is saved, showing a message taken from the
 * hosting BillPayRecipientActivity under the key editDeleteRecipient. Continue disables itself,
 * closes the dialog and passes the recipient fields stored in the arguments straight to the host's
 * saveRecipient. Cancel only closes, so nothing is saved. The arguments are read only at click
 * time, so the caller must fill them before the dialog is shown.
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
 * DialogFragment asking the user to confirm editing a bill pay recipient.
 */
public final class BillPayEditDialog extends DialogFragment implements RequestConstants {
	
	  /**
	   * Confirmation before an edit is saved. When the user continues, every recipient field is
	   * read back out of the bundle from getArguments().
	   */
	  public BillPayEditDialog() {
	      // The style is set in the constructor so the no-title PinDialog style is in place when
	      // the dialog is built.
	      setStyle(STYLE_NO_TITLE, R.style.PinDialog);
	  }

	  @Override
	  public final void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	  }
	View dialogView;

	  @Override
	  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      dialogView = inflater.inflate(R.layout.dialog_billpay_edit, container, false);
	      // The bundle is kept as final so the Continue handler can read it later. The field
	      // values are taken when the user taps, not when the view is made.
	      final Bundle bundle = getArguments();	      
	      ((TextView)dialogView.findViewById(R.id.dialog_title)).setText(R.string.bill_pay_edit_recipient_title);
	      ((TextView)dialogView.findViewById(R.id.billpay_edit_msg)).setText(
	    			((BillPayRecipientActivity)getActivity()).getMessage("editDeleteRecipient")
	    			);
		    final Button button = (Button)dialogView.findViewById(R.id.btn_positive);
		    button.setText(R.string.btn_continue);
		    button.setOnClickListener(new OnClickListener() {
					// Missing string keys reach saveRecipient as null, and a missing recipientId
					// reaches it as 0, which are Bundle's defaults.
					@Override public void onClick(View v) {
					 	// Disabling first keeps a fast second tap from saving the recipient twice.
					 	button.setEnabled(false);
					 	button.setClickable(false);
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
