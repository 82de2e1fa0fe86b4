/*
 * Builds the bill pay entry screen, choosing its layout and its actions from the public flags
 * hasRecipients and canSchedulePayments, which must be set before onCreateView runs. When
 * scheduling is allowed, it wires the schedule, pending payments and add/edit recipients rows.
 * With recipients but no scheduling, it hides the schedule row and its divider and wires the other
 * two rows. With neither flag set, it wires the pay-a-person and pay-a-business rows to start
 * recipient setup. viewingPending records that the pending payments list was opened from here, and
 * handleBack and onResume both read it.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;

public final class BillPayLandingFragment extends BaseFragment {

	/**
	 * Set to true when the pending payments row is tapped, and cleared by handleBack.
	 */
	public boolean viewingPending = false;
	public boolean hasRecipients;
	public boolean canSchedulePayments;
	private App app;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		int layoutId;
		// Non-short-circuit OR: if either flag is true the full landing layout is used, and if
		// both are false the no-recipient layout is used.
		if (hasRecipients | canSchedulePayments) {
			layoutId = R.layout.bill_pay_landing_page;

		} else {
			layoutId = R.layout.bill_pay_no_recipient_landing_page;
		}
		return inflater.inflate(layoutId, null);

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = App.getInstance();
		((BaseActivity) getActivity()).getUiHelper().setupActionBar(
				getResources().getString(R.string.title_bill_pay));

		if (canSchedulePayments) {
			View scheduleBp = getView().findViewById(R.id.schedule_bill_pay);
			((TextView) scheduleBp.findViewById(R.id.desTextVal))
					.setText(getResources().getString(
							R.string.bill_pay_schedule_a_payment));
			scheduleBp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					((BillPayInitActivity) getActivity()).setSelectedIndex(-1); // a
																				// fresh
																				// payment
					((BillPayInitActivity) getActivity()).startPaymentActivity(false);
				}
			});

			bindPendingPayments();
			bindAddEditRecipients();

		} else if (!canSchedulePayments & hasRecipients) {

			// Reached only when hasRecipients is true and scheduling is not allowed, because the
			// first branch takes every case where canSchedulePayments is true.
			findView(R.id.schedule_bill_pay).setVisibility(View.GONE);
			findView(R.id.schedule_bill_pay_horizontal_divider).setVisibility(
					View.GONE);

			bindPendingPayments();
			bindAddEditRecipients();

		} else {
			// Reached when neither flag is set; both rows start recipient setup the same way,
			// passing false.
			findView(R.id.pay_person_layout).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(final View v) {
							((BillPayInitActivity) getActivity())
									.startRecipientActivity(false);
						}

					});
			findView(R.id.pay_business_layout).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(final View v) {
							((BillPayInitActivity) getActivity())
									.startRecipientActivity(false);
						}

					});
		}

	}

	/**
	 * Back button handler.
	 */
	public final void handleBack() {
		// While the pending list is open, back hides the progress frame, cancels the initial load
		// and clears the flag instead of leaving the screen.
		if (viewingPending) {
			((BillPayActivity) getActivity()).progressFrame
					.setVisibility(View.GONE);
			((BillPayActivity) getActivity()).cancelInitLoad();
			viewingPending = false;
		} else {
			navigateHome();
		}
	}

	private void bindAddEditRecipients() {

		// Worked out once, when the row is bound, and captured by the listener, so a recipient
		// added later does not change the value passed on a tap until the row is bound again; an
		// empty recipient list gives false.
		final boolean recipientsExist = ((BillPayInitActivity) getActivity())
				.getRecipients().size() > 0;
		View addEditRecipients = getView().findViewById(
				R.id.add_edit_recipients);
		((TextView) addEditRecipients.findViewById(R.id.desTextVal))
				.setText(getResources().getString(
						R.string.bill_pay_addedit_recipient));
		addEditRecipients.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				((BillPayInitActivity) getActivity())
						.startRecipientActivity(recipientsExist);
			}
		});
	}

	private void bindPendingPayments() {

		View viewPending = getView().findViewById(
				R.id.view_pending_bill_pay);
		((TextView) viewPending.findViewById(R.id.desTextVal))
				.setText(getResources().getString(
						R.string.bill_pay_pending_payments));
		viewPending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The flag is set before loading starts so that onResume and handleBack treat the
				// screen as showing pending payments.
				viewingPending = true;
				((BillPayActivity) getActivity()).loadLanding();
				((BillPayActivity) getActivity()).setListHidden(false);
			}
		});
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (viewingPending) {
			// On return with the pending list open, this loads it if results have not arrived yet,
			// and otherwise shows the list that is already loaded.
			if (!((BillPayActivity) getActivity()).resultsLoaded) {
				((BillPayActivity) getActivity()).loadLanding();
			} else {
				((BillPayActivity) getActivity()).showPaymentList();
			}
		}
	}

}
