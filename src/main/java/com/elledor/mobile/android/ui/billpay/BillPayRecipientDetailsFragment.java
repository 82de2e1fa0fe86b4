/*
 * Shows one bill pay recipient's details inside BillPayRecipientActivity: name, account number, an
 * optional nickname, a formatted multi-line address, and the payment method with its label. The
 * recipient is the activity's selected recipient, read in onActivityCreated. The header back
 * button calls returnToRecipients, which shows the recipients fragment while add/edit mode is
 * active and otherwise pops the back stack to the entry named "billpay_recipients". The Edit
 * button opens add/edit, and the schedule row starts the payment activity with true.
 */
package com.elledor.mobile.android.ui.billpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.BaseActivity;
import com.elledor.mobile.android.ui.BillPayInitActivity;
import com.elledor.mobile.android.ui.BillPayRecipientActivity;
import com.elledor.mobile.android.ui.util.FieldValidator;
import com.elledor.mobile.rest.bean.AddressInfoBean;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;

public class BillPayRecipientDetailsFragment extends BaseFragment {

	private static final String TAG = BillPayRecipientDetailsFragment.class
			.getSimpleName();

	private App app;
	private BillPayRecipientBean recipient;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflated against the container without attaching to it, so the container's layout
		// parameters apply.
		return inflater.inflate(R.layout.bill_pay_recipient_details,
				container, false);

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		app = App.getInstance();

		((BaseActivity) getActivity()).getUiHelper().setupActionBar(
				getResources().getString(
						R.string.bill_pay_title_recipient_details));

		Bundle args = getArguments();

		((Button) getActivity().findViewById(R.id.btn_logo))
				.setVisibility(View.GONE);
		Button back = ((Button) getActivity().findViewById(R.id.btn_back));
		back.setVisibility(View.VISIBLE);
		// Back either finishes an add/edit in progress or navigates to the recipients list; see
		// returnToRecipients.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnToRecipients();
			}
		});

		{
			// The shared positive button is relabelled Edit and the negative button is hidden,
			// leaving a single action.
			Button btnEdit = (Button) findView(R.id.btn_positive);
			btnEdit.setText(getResources().getString(R.string.btn_edit));
			btnEdit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((BillPayRecipientActivity) getActivity())
							.showAddEditRecipients();

				}
			});
		}
		((Button) findView(R.id.btn_negative)).setVisibility(View.GONE);

		// Read with no null check before its fields are used below.
		recipient = ((BillPayRecipientActivity) BillPayRecipientDetailsFragment.this
				.getActivity()).getSelectedRecipient();

		((TextView) this.findView(R.id.bill_pay_recipient)).setText(recipient
				.getName());
		((TextView) this.findView(R.id.bill_pay_recipient_acc_no))
				.setText(recipient.getAccountNumber());

		TableRow row = (TableRow) this.findView(R.id.nickName_row);
		ImageView divider = (ImageView) this
				.findView(R.id.horizontal_divider_nickname_row);
		TextView recipientNickname = (TextView) this
				.findView(R.id.bill_pay_recipient_nickname);
		// The nickname row and its divider are hidden for a null or empty display name.
		if (recipient.getDisplayName() == null
				|| recipient.getDisplayName().isEmpty()) {
			row.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);

		} else {
			recipientNickname.setText(recipient.getDisplayName());
		}

		// Address parts are appended only when they are non-null and non-empty: line one first,
		// then line two and "city," each on a new line, then the state and the zip code each after
		// a space.
		String address = "";
		TextView recipientAddress = (TextView) this
				.findView(R.id.bill_pay_recipient_address);
		AddressInfoBean addressInfo = recipient.getAddress();

		String address1 = addressInfo.getAddressLine1();
		String address2 = addressInfo.getAddressLine2();
		String city = addressInfo.getCity();
		String state = addressInfo.getState();
		String zipCode = addressInfo.getZipCode();

		if (address1 != null && !address1.equals("")) {
			address = address1;
		}

		if (address2 != null && !address2.equals("")) {
			// When line one is empty, the text begins with a line separator before line two.
			address = address + System.getProperty("line.separator") + address2;
		}
		if (city != null && !city.equals("")) {
			address = address + System.getProperty("line.separator") + city
					+ ",";
		}
		if (state != null && !state.equals("")) {
			address = address + " " + state;
		}

		if (zipCode != null && !zipCode.equals("")) {

			// A zip code longer than five characters is split after the fifth, so "123456789"
			// becomes "12345-6789"; five characters or fewer are appended as they are.
			if (zipCode.length() > 5) {
				address = address
						+ " "
						+ zipCode.substring(0, 5)
						+ "-"
						+ zipCode.substring(5, zipCode.length());
			} else {
				address = address + " " + zipCode;
			}

		}
		recipientAddress.setText(address);

		boolean accountNumberFlag = false;

		FieldValidator validator = new FieldValidator(getResources());

		accountNumberFlag = validator.isNotBlank(recipient
				.getAccountNumber());

		// After this inversion the flag is true when FieldValidator finds the account number
		// blank, and that value is what getPaymentLabel receives.
		accountNumberFlag = !accountNumberFlag;
		((TextView) this.findView(R.id.payment_method))
				.setText(((BillPayInitActivity) getActivity())
						.getPaymentTypeName(recipient.getPaymentMethod()));

		// The activity looks up both the type name and this label from the recipient's payment
		// method.
		String strPayMethodDesc = ((BillPayInitActivity) getActivity())
				.getPaymentLabel(recipient.getPaymentMethod(),
						accountNumberFlag);

		((TextView) this.findView(R.id.payment_method_desc))
				.setText(strPayMethodDesc);

		View scheduleBillpay = getView().findViewById(
				R.id.recipient_detailschedule_a_payment);
		((TextView) scheduleBillpay.findViewById(R.id.desTextVal))
				.setText(getResources().getString(
						R.string.bill_pay_schedule_a_payment));

		// Starts the payment activity with true, while the landing screen's schedule row passes
		// false.
		scheduleBillpay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				((BillPayInitActivity) getActivity())
						.startPaymentActivity(true);
			}

		});

	}

	/**
	 * popBackStack with flags 0 pops entries down to, but not including, the one named
	 * "billpay_recipients", which leaves that entry on top.
	 */
	public final void returnToRecipients() {

		BillPayRecipientActivity recipientActivity = (BillPayRecipientActivity) this
				.getActivity();

		if (recipientActivity.isAddEditMode()) {
			recipientActivity.showRecipientsFragment();
		} else {
			this.getFragmentManager().popBackStack("billpay_recipients", 0);
		}

	}

}
