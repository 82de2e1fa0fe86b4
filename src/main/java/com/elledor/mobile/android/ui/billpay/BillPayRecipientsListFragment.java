/*
 * Lists bill pay recipient labels, taken from BillPayInitActivity, in a ListView. Tapping a row
 * stores its position as the activity's selected index. It then either goes back, when the
 * "forPayment" argument is true, or shows that recipient's details. A "pay someone new" row clears
 * the selection and starts recipient setup, and the header back button hands off to the activity's
 * back handling. returnSelection makes the same forPayment split, popping the back stack or
 * starting the bill pay activity.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;
import com.elledor.mobile.android.ui.BillPayRecipientActivity;

import java.util.ArrayList;

public final class BillPayRecipientsListFragment extends BaseFragment {

	ArrayAdapter<String> adapter;
	boolean forPayment;
	private App app;
	private boolean hasSelection;
	private ListView list;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		return inflater.inflate(R.layout.recipients_list, container, false);

	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = App.getInstance();
		((BaseActivity) getActivity()).getUiHelper().setupActionBar(
				getResources().getString(R.string.bill_pay_title_recipients));

		((Button) getActivity().findViewById(R.id.btn_logo)).setVisibility(View.GONE);
		Button back = ((Button) getActivity().findViewById(R.id.btn_back));
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				getActivity().onBackPressed();
			}
		});

		ImageView recipientsStartDivisorHoriz = (ImageView) this.findView(R.id.recipients_start_divisor_horiz);
		// The divider above the list is shown only when there is at least one recipient label;
		// otherwise it keeps the visibility set in the layout.
		if (this.getRecipientNames().size() > 0) {
			recipientsStartDivisorHoriz.setVisibility(View.VISIBLE);
		}

		findView(R.id.btn_trash).setVisibility(View.GONE);

		View addNewPayee = getView().findViewById(R.id.pay_someone_new);
		((TextView) addNewPayee.findViewById(R.id.desTextVal)).setText(getResources().getString(
				R.string.bill_pay_btn_pay_someone_new));
		addNewPayee.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				((BillPayInitActivity) getActivity()).setSelectedIndex(-1); // a
																			// fresh
																			// payment
				((BillPayInitActivity) getActivity()).startRecipientActivity(false);
			}
		});
		list = (ListView) this.findView(R.id.list);

		// A non-negative selected index counts as an existing selection; the -1 set by the
		// new-payee row does not.
		hasSelection = ((BillPayInitActivity) this.getActivity()).getSelectedIndex() >= 0;

		// The adapter wraps the label list returned by the activity, so row positions match that
		// list's indexes.
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.recipient_list_row, this.getRecipientNames());
		list.setAdapter(adapter);

		if (!hasSelection) {

			adapter.notifyDataSetChanged();
		}

		Bundle args = this.getArguments();
		// With no arguments, forPayment keeps its default of false, so tapping a row opens the
		// details screen.
		if (args != null) {
			forPayment = args.getBoolean("forPayment");
		}

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
				((BillPayInitActivity) getActivity()).setSelectedIndex(position);
				if (forPayment) {
					BillPayRecipientsListFragment.this.getActivity().onBackPressed();
				} else {
					((BillPayRecipientActivity) getActivity()).showRecipientDetails(true);
				}
			}
		});

	}

	private ArrayList<String> getRecipientNames() {
		return ((BillPayInitActivity) BillPayRecipientsListFragment.this.getActivity()).getRecipientLabels();
	}

	public final void returnSelection() {

		if (forPayment) {
			// Pops only the top back stack entry.
			this.getFragmentManager().popBackStack();
		} else {
			((BillPayRecipientActivity) getActivity()).startBillPayActivity(false);
		}

	}

}
