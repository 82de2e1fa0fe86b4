package com.elledor.mobile.android.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elledor.mobile.android.R;

/**
 * A dialog that shows a title and a message.
 * 
 */
public final class MessageDialog extends Dialog {

	/**
	 * Creates the dialog with a given context.
	 * 
	 * @param context
	 *            the owning context
	 */
	public MessageDialog(Context context) {
		super(context, R.style.Dialog);
	}

	/**
	 * Sets the message for the dialogs message body.
	 * 
	 * @param message
	 *            text to set the message to
	 */
	public void setMessage(String message) {
		// Looks up the view in the content already set, so the dialog layout must be in place
		// before this call.
		TextView messageView = (TextView) this
				.findViewById(R.id.dialog_message);
		messageView.setText(message);
	}

	/**
	 * Writes the string resource into the layout's title view, so the content must be set first.
	 */
	@Override
	public void setTitle(int titleId) {
		String title = this.getContext().getString(titleId);
		TextView titleView = (TextView) this.findViewById(R.id.dialog_title);
		titleView.setText(title);
	}
}
