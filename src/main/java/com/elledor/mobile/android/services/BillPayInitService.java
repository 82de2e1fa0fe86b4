/*
 * Runs a bill-pay init on the IntentService worker thread. It posts a pending
 * BillPaymentRequestBean to /billPay/init. On a successful status it copies payees, payments and
 * messages into the PaymentFormState kept in App attributes under "billPayDataStore". Each
 * non-null intent ends in exactly one RESULT_ACTION broadcast carrying either "success" or
 * "billPayInitError"; a null intent sends nothing.
 */
package com.elledor.mobile.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.network.HttpMethod;
import com.elledor.mobile.android.network.JsonRequest;
import com.elledor.mobile.android.network.NetworkException;
import com.elledor.mobile.android.ui.util.PaymentFormState;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;
import com.elledor.mobile.rest.bean.TransactionBean;
import com.elledor.mobile.rest.bean.request.BillPaymentRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayResultBean;

import java.util.ArrayList;

public class BillPayInitService extends IntentService {
	private static final HttpMethod METHOD = HttpMethod.POST;
	public static final String RESULT_ACTION = BillPayInitService.class.getPackage().getName()+".BILL_PAY_INIT_RESULT";
			
	private App app;
	private PaymentFormState dataStore;
	
	public BillPayInitService() {
		super("BillPayInitService");
		app = App.getInstance();
		dataStore = (PaymentFormState) app.getAttributes().get("billPayDataStore"); 

		// Creating and registering the state here means storeResult never writes into null, and
		// other readers of the same key see this instance.
		if(this.dataStore == null) {
			this.dataStore = new PaymentFormState();
			app.getAttributes().put("billPayDataStore", dataStore);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			BillPayResultBean result;
			BillPaymentRequestBean request = new BillPaymentRequestBean();
			request.setPending(true);

			Intent i = new Intent();
			i.setAction(RESULT_ACTION);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			
			try {
				JsonRequest jsonRequest = new JsonRequest(getBaseContext(), request, "/billPay/init", METHOD);
				result = jsonRequest.execute(BillPayResultBean.class);
			} catch (NetworkException exception) {
				// On a network failure only the error flag is broadcast, and nothing is stored.
				i.putExtra("billPayInitError", true);
				sendBroadcast(i);
				return;
			}

			// A null result or a null status counts as a failure, just like an unsuccessful
			// status.
			if(result != null && result.getStatus() != null && result.getStatus().isSuccess()) {
				storeResult(result); 
				i.putExtra("success", true);
				sendBroadcast(i);
			} else {
				i.putExtra("billPayInitError", true);
				sendBroadcast(i);
			}
		}
	}

	private void storeResult( BillPayResultBean result ) {
		// Construct the payee list
		ArrayList<BillPayRecipientBean> payees = result.getRecipients(); 
		ArrayList<TransactionBean> payments = result.getPayments();
		ArrayList<String> accountNames = new ArrayList<String>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();

		for(BillPayRecipientBean payee : payees) {
			// Each label is the name, the platform line separator, then the account number, so
			// "Power Co" and "1234" show as two lines. indexes holds the payee id at the same
			// position.
			accountNames.add( payee.getName() + System.getProperty("line.separator") +payee.getAccountNumber());
			indexes.add(Integer.valueOf(payee.getId()));
		}
		
		// These assignments replace the lists from any earlier run.
		this.dataStore.accountNames = accountNames; 
		this.dataStore.indexes = indexes;
		this.dataStore.recipients = payees;
		this.dataStore.params = result.getMessages();
		
		// The results list is created only if it is missing, and payments are appended, so
		// repeated init runs add to the same list instead of replacing it.
		if(this.dataStore.searchState.getResults() == null) {
			this.dataStore.searchState.setResults(new ArrayList<TransactionBean>());
		}

		this.dataStore.searchState.getResults().addAll(payments);
	}
}
