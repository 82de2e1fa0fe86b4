/*
 * Lets the user type a MoneyPak number. The Continue button is visible only while FieldValidator
 * accepts the trimmed text, and submitting goes through MoneyPakActivity.submitMoneyPak from
 * either the button or the Enter key. On small screens a layout listener on the activity's root
 * view hides the header views while the soft keyboard shrinks the layout. That listener is kept in
 * a field so onDestroyView can detach it. The fee description gets the fee from AppPrefs appended,
 * and when a promo string is set, dollar amounts in that text are marked with a clickable span
 * that opens a dialog.
 */
package com.elledor.mobile.android.ui.billpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.text.util.Linkify.TransformFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elledor.mobile.android.AppPrefs;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AnalyticsTracker;
import com.elledor.mobile.android.ui.MoneyPakActivity;
import com.elledor.mobile.android.ui.util.ActionBarHelper;
import com.elledor.mobile.android.ui.util.FieldValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyPakEntryFragment extends BaseFragment {

	private static final String TAG = "/"
			+ MoneyPakEntryFragment.class.getSimpleName();

	/**
	 * Non-null only while a small-screen listener is attached, so onDestroyView knows whether
	 * there is anything to remove.
	 */
	private OnGlobalLayoutListener keyboardListener;

	public MoneyPakEntryFragment() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.moneypak, container, false);
		// Masking screenLayout keeps only the size bits, so the comparison ignores the other
		// layout flags packed into the same int.
		int size = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			// This view is taken from the activity rather than the inflated fragment view, so the
			// height test below measures the activity's own content area.
			final View activityRootView = getActivity().findViewById(
					R.id.moneypak_main_view);
			final View titleView = view
					.findViewById(R.id.subtitle_moneypak_id);
			final ScrollView spaceView = (ScrollView) view
					.findViewById(R.id.content);
			final View introView = view
					.findViewById(R.id.moneypak_deposit_title_id);
			// Hide the header views while the soft keyboard takes up the screen
			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
					keyboardListener = new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// For example, a root height of 1920 and an activity view height of
							// 1100 give a difference of 820. That is over 100, so it counts as the
							// keyboard being open and the three header views are hidden.
							int heightDiff = activityRootView.getRootView()
									.getHeight()
									- activityRootView.getHeight();

							if (heightDiff > 100) {

								titleView.setVisibility(View.GONE);
								spaceView.setVisibility(View.GONE);
								introView.setVisibility(View.GONE);
							} else {
								titleView.setVisibility(View.VISIBLE);
								spaceView.setVisibility(View.VISIBLE);
								introView.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AnalyticsTracker.getInstance(getActivity()).trackPageView(
				"/MoneyPak/Start");

		getActivity().findViewById(R.id.btn_logo).setVisibility(View.GONE);

		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);

		/**
		 * Linkify the participating retailer text to the store locator
		 */
		TextView tv1 = (TextView) findView(R.id.moneypak_row1_secondary);
		// The transform filter returns an empty string, so every match links to the locator
		// address passed as the scheme, with no matched text appended.
		Pattern p = Pattern.compile("participating retailer");
		Linkify.addLinks(tv1, p, "https://www.moneypak.com/StoreLocator.aspx",
				null, new TransformFilter() {

					@Override
					public String transformUrl(Matcher match, String url) {
						return "";
					}

				});

		final EditText text = getNumberInput();
		text.setSelected(false);
		final Button continueButton = (Button) findView(R.id.btn_continue);
		// The button starts hidden and the field is cleared, so Continue only appears once the
		// text watcher sees a valid code.
		continueButton.setVisibility(View.INVISIBLE);
		getNumberInput().setText("");

		// Append the MoneyPak fee to the description
		TextView tv2 = (TextView) getActivity().findViewById(
				R.id.moneypak_row2_secondary);

		// Builds the description as its existing text, a space and the fee value from preferences.
		tv2.setText(tv2.getText() + " " + AppPrefs.getMoneypakFee(getActivity()));

		String mPakPromo = AppPrefs.getMoneypakPromo(getActivity());
		if (mPakPromo != null && mPakPromo.length() > 0) {
			// The movement method is set before the cast below, so the TextView holds its text as
			// a Spannable and the cast and click handling work.
			tv2.setMovementMethod(LinkMovementMethod.getInstance());
			Spannable spans = (Spannable) tv2.getText();
			ClickableSpan alertSpan = new ClickableSpan() {
				public void onClick(View v) {
					// Opens the activity's managed dialog with id 4.
					getActivity().showDialog(4);
				}
			};

			// Matches a dollar sign followed by either comma-grouped or plain digits, with
			// optional cents. For example, "$1,234.56" and "$5" both match in full.
			Pattern dollarSign = Pattern.compile("\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?");
			Matcher dollarMatcher = dollarSign.matcher(tv2.getText());
			while (dollarMatcher.find()) {
				spans.setSpan(alertSpan, dollarMatcher.start(), dollarMatcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Check the number for validity
		final FieldValidator validator = new FieldValidator(getResources());
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// NA

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// NA

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The check reads the field's current text, trimmed, rather than the changed
				// range, so pasting or deleting is judged on the whole value.
				String theCode = text.getText().toString().trim();
				if (validator.isValidMoneypakCode(theCode)) {
					continueButton.setVisibility(View.VISIBLE);
				} else {
					continueButton.setVisibility(View.INVISIBLE);
				}
			}
		});

		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank code shows the required error, a non-blank code that fails validation
				// shows the too-short error, and only a passing code is submitted (trimmed).
				logEvent("MoneyPak", "Confirm Submit");
				boolean isValidated = true;
				FieldValidator validator = new FieldValidator(getResources());
				String theCode = text.getText().toString().trim();
				if (!FieldValidator.isNotBlank(theCode)) {
					isValidated = false;
					ActionBarHelper.showError(text, getResources().getString(
							R.string.error_required));
				} else {
					if (!validator.isValidMoneypakCode(theCode)) {
						isValidated = false;
						ActionBarHelper.showError(text, getResources()
								.getString(R.string.error_to_short));
					}
				}

				if (isValidated) {
					((MoneyPakActivity) getActivity())
							.submitMoneyPak(text.getText().toString().trim());
				}
			}
		});

		text.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The check acts on every Enter event except ACTION_DOWN, such as key release. The
				// down event returns false and passes through.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() != KeyEvent.ACTION_DOWN)) {
					logEventWithLabel("MoneyPak", "Confirm Submit", "Enter");
					boolean isValidated = true;
					FieldValidator validator = new FieldValidator(
							getResources());
					String theCode = text.getText().toString().trim();
					if (!FieldValidator.isNotBlank(theCode)) {
						isValidated = false;
						ActionBarHelper.showError(text, getResources()
								.getString(R.string.error_required));
					} else {
						if (!validator.isValidMoneypakCode(theCode)) {
							isValidated = false;
							ActionBarHelper.showError(text, getResources()
									.getString(R.string.error_to_short));
						}
					}

					if (isValidated) {
						((MoneyPakActivity) getActivity())
								.submitMoneyPak(text.getText().toString()
										.trim());
					}
					// Consuming the event stops default Enter handling once the submit path has
					// run.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Detaching the listener stops it from changing this fragment's views after they are
		// destroyed. Clearing the field prevents a second removal.
		if (keyboardListener != null) {
			getActivity().findViewById(R.id.moneypak_main_view).getViewTreeObserver()
					.removeGlobalOnLayoutListener(keyboardListener);
			keyboardListener = null;
		}
	}

	// =================== Helpers ====================

	private EditText getNumberInput() {
		return (EditText) findView(R.id.txt_moneypak_number);
	}
}
