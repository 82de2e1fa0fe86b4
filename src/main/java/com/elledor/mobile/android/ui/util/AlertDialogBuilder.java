/*
 * Builds a MessageDialog from the alert_dialog layout. The setters store the title, message,
 * button texts, listeners and list options, with the list options kept in an AlertDialogParams.
 * create() inflates the layout and either wires up or hides each part, depending on what was set.
 * show() builds the dialog only once and then reuses it. Every button or list click dismisses the
 * dialog first and then calls the stored listener.
 */
package com.elledor.mobile.android.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.R;

public final class AlertDialogBuilder {

	/**
	 * List options are kept apart from the other fields. create() reads them, and its item click
	 * handler writes the clicked position back.
	 */
	AlertDialogParams params;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	/**
	 * create() assigns this. show() tests it to avoid building a second dialog, and the click
	 * handlers use it to dismiss.
	 */
	MessageDialog dialog = null;

	private String title;
	private Context context;
	private String positiveText;
	private String negativeText;
	private String message;
	private View customView;
	private Drawable icon;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		params = new AlertDialogParams(this);
		icon = context.getResources().getDrawable(
				android.R.drawable.ic_dialog_alert);
	}

	public AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setMessage(final int message) {
		this.message = (String) context.getText(message);
		return this;
	}

	public AlertDialogBuilder setTitle(final int title) {
		this.title = (String) context.getText(title);
		return this;
	}

	/**
	 * checkedPosition is the row marked checked when create() builds the list. Setting items also
	 * fixes the list to single choice.
	 */
	public AlertDialogBuilder setItems(ListAdapter adapter, int checkedPosition,
			DialogInterface.OnClickListener listener) {
		params.listAdapter = adapter;
		params.itemListener = listener;
		params.checkedPosition = checkedPosition;
		params.choiceMode = ListView.CHOICE_MODE_SINGLE;
		params.hasAdapter = true;

		return this;
	}

	public AlertDialogBuilder setPositiveButton(final int text,
			final DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(text);
		this.positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(final int text,
			final DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(text);
		this.negativeListener = listener;
		return this;
	}

	public MessageDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dialog = new MessageDialog(context);
		View layout = inflater.inflate(R.layout.alert_dialog, null);
		// The layout is attached here, before the list lookup below, so dialog.findViewById can
		// reach views inside it.
		dialog.addContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView title = (TextView) layout.findViewById(R.id.dialog_title);
		title.setText(this.title);

		// The positive button appears only when a text was set through setPositiveButton.
		if (positiveText != null) {
			Button positiveButton = (Button) layout
					.findViewById(R.id.btn_positive);
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The dialog is dismissed before the listener runs, so the listener receives a
					// dialog that is already closed, together with BUTTON_POSITIVE.
					dialog.dismiss();

					if (positiveListener != null) {
						positiveListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
		} else {
			// if no positive text, hide the button
			layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
		}

		// The divider between the buttons stays only when both are shown. For example, with only a
		// positive text set, the divider is hidden.
		if (positiveText == null || negativeText == null) {
			View divider = layout.findViewById(R.id.dialog_vertical);
			divider.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			Button negativeButton = (Button) layout
					.findViewById(R.id.btn_negative);
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();

					if (negativeListener != null) {
						negativeListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
		} else {
			// if no negative text, hide the button
			layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
		}

		// The list is shown only after setItems supplied an adapter.
		if (params.listAdapter != null) {
			ListView listView = (ListView) dialog
					.findViewById(R.id.dialoglist);
			listView.setAdapter(params.listAdapter);
			listView.setVisibility(View.VISIBLE);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					dialog.dismiss();

					if (params.itemListener != null) {
						// The row position is passed as the listener's which argument. For
						// example, tapping the third row passes 2.
						params.itemListener.onClick(dialog, position);
					}

					// Storing the position means a later create() on this builder starts with this
					// row checked.
					params.checkedPosition = position;
				}
			});
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(params.checkedPosition, true);
		}

		// check the message and custom view to see if either need to be added
		if (message != null) {
			// A message takes precedence over a custom view, so when both are set only the message
			// is shown.
			TextView messageView = (TextView) layout
					.findViewById(R.id.dialog_message);
			messageView.setText(message);
		} else if (customView != null) {
			LinearLayout content = (LinearLayout) layout
					.findViewById(R.id.content);
			// The custom view replaces all children the layout placed in the content container.
			content.removeAllViews();
			content.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			TextView messageView = (TextView) layout
					.findViewById(R.id.dialog_message);
			// With neither a message nor a custom view, the empty message view is removed from the
			// layout.
			messageView.setVisibility(View.GONE);
		}

		dialog.setContentView(layout);

		return dialog;
	}

	public Dialog show() {
		// The dialog is built only on the first call. Later show() calls redisplay the same
		// dialog, and setter changes made after the first build are not applied.
		if (dialog == null) {
			this.create();
		}

		dialog.show();
		return dialog;
	}
}
