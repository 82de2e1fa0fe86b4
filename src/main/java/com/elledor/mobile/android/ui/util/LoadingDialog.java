package com.elledor.mobile.android.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elledor.mobile.android.R;

/**
 * The loading indicator dialog.
 * 
 */
public final class LoadingDialog extends Dialog {

	private String message;

	/**
	 * Creates a new dialog with a given context.
	 * 
	 * @param context
	 *            the owning context
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.ProgressDialog);
		// Must come before setContentView, because requesting a window feature after content is
		// added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.progress_dialog);
		message = context.getString(R.string.progress_loading);

		// Back presses do not dismiss it, so the owner must dismiss it.
		this.setCancelable(false);
	}

	/**
	 * Sets the text to appear under the progress indicator spinner.
	 * 
	 * @param message
	 *            the text to appear under the progress indicator spinner
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The message is applied on every show, so setMessage takes effect at the next show, not while
	 * the dialog is showing.
	 */
	@Override
	public void show() {
		TextView messageView = (TextView) this
				.findViewById(R.id.dialog_message);

		if (messageView != null) {
			messageView.setText(message);
		}

		super.show();
	}
}
