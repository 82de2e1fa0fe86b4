package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.ui.util.TransactionHistoryState;
import com.elledor.mobile.android.ui.util.TransferFormData;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

/**
 * Holds the transfer screens' page state, form data and last transaction list. All three are
 * created non-null in the constructor.
 */
final class TransferMoneyState {
	TransactionHistoryState pageState;
	TransferFormData formData; // the state of the data submitted on the Form page
	private ArrayList<TransactionBean> transactions; // the last list of transactions obtained from the service
	final TransferMoneyActivity activity;

	TransferMoneyState(TransferMoneyActivity activity) {
		this.activity = activity;
		transactions = new ArrayList<TransactionBean>();
		pageState = new TransactionHistoryState();
		formData = new TransferFormData();
	}
}
