/*
 * Asks for confirmation before a bill pay recipient is removed, using a fragment with no title
 * bar. onCreateView builds the message from a string resource, puts in the recipient's name and
 * appends a message from the hosting activity. It then wires two buttons: OK disables itself,
 * closes the dialog and calls deleteSelectedRecipient on the host, which decides which recipient
 * goes. Cancel only closes. The host must be a BillPayRecipientActivity.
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
 * DialogFragment asking the user to confirm deleting a bill pay recipient.
 */
public final class BillPayDeleteDialog extends DialogFragment implements RequestConstants {
	
	  /**
	   * Confirmation for deleting a recipient. It expects a "recipientName" string in the bundle
	   * returned by getArguments().
	   */
	  public BillPayDeleteDialog() {
	      // Setting the style in the constructor puts it in place before the dialog is built.
	      setStyle(STYLE_NO_TITLE, R.style.PinDialog);
	  }

	  @Override
	  public final void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	  }
	View dialogView;

	  @Override
	  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	      dialogView = inflater.inflate(R.layout.dialog_billpay_delete, container, false);
	      // The arguments must carry recipientName, since String.replace throws
	      // NullPointerException on a null replacement. With a template like "Remove ?name? now"
	      // and the name Acme, the text becomes "Remove Acme now", then a newline and the host's
	      // deleteRecipient message.
	      final Bundle bundle = getArguments();	      
	      ((TextView)dialogView.findViewById(R.id.dialog_title)).setText(R.string.bill_pay_delete_recipient_title);
	      ((TextView)dialogView.findViewById(R.id.billpay_delete_msg)).setText(	    		  		  
	    		  		getResources().getString(R.string.bill_pay_delete_msg)
			    		  .replace("?name?", bundle.getString("recipientName")) +
			    		  "\n" +
			    		  ((BillPayRecipientActivity)getActivity()).getMessage("deleteRecipient")
			    			
	    		  );
		    final Button button = (Button)dialogView.findViewById(R.id.btn_positive);
		    button.setText(R.string.btn_ok);
		    button.setOnClickListener(new OnClickListener() {
					@Override public void onClick(View v) {
					 	// Turning the button off before dismissing keeps a quick second tap from
					 	// starting the delete again.
					 	button.setEnabled(false);
					 	button.setClickable(false);
						dismiss();
							
						// The result of getActivity() has to be a BillPayRecipientActivity, or this cast
						// throws ClassCastException.
						BillPayRecipientActivity activity = (BillPayRecipientActivity)getActivity();
						bundle.getString("recipientName");
						bundle.getInt("recipientId");
						activity.deleteSelectedRecipient();
		    			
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
