/*
 * Runs a payment in two server round trips. confirmPayment posts the form values to
 * "/billPay/confirm" with request code 1, and onResult case 1 opens the confirm fragment with the
 * server's reply. completePayment posts the same values plus a PIN to "/billPay/complete" with
 * code 2, and case 2 opens the success fragment. currentTask holds the latest request so onPause
 * can cancel it, and onCreate starts the flow on the payment form.
 */
package com.elledor.mobile.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.DecimalFormatter;
import com.elledor.mobile.android.common.TrustDefenderProfiler;
import com.elledor.mobile.android.ui.billpay.BillPayConfirmFragment;
import com.elledor.mobile.android.ui.billpay.BillPaySuccessFragment;
import com.elledor.mobile.rest.bean.BillPaymentActionBean;
import com.elledor.mobile.rest.bean.request.ApplicationRequestBean;
import com.elledor.mobile.rest.bean.request.BillPaymentRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

import java.util.Date;
import java.util.HashMap;

/**
 * Activity Class for Bill Pay. This activity takes care of the complete Payment processing
 * which includes making payment from an existing/newly created recipient
 */
public class BillPayPaymentActivity extends BillPayInitActivity {

    BillPaymentTask currentTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_pay_new);
        updateBalance();

        showInitFragment();
        // Pops the "billpay_landing_page" entry and everything above it if this activity's back
        // stack holds one; with no such entry, nothing is popped.
        getSupportFragmentManager().popBackStack("billpay_landing_page", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // When the activity pauses, a running request has its progress dialog dismissed and is
        // cancelled with interruption allowed.
        if (currentTask != null) {
            if (currentTask.getProgressDialog().isShowing())
                currentTask.getProgressDialog().cancel();
            currentTask.cancel(true);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The confirm step sends a null PIN; its reply is handled by onResult case 1.
     */
    public final void confirmPayment(Integer recipientId, String amount, Date dueDate, String notes) {

        BillPaymentRequestBean req = new BillPaymentRequestBean();
        req.setBillPay(buildPaymentAction(amount, recipientId, dueDate, null, notes));

        currentTask = new BillPaymentTask(this, 1, req,
                "/billPay/confirm");
        currentTask.execute(NO_PARAMS);
    }

    public final void completePayment(String pin, Integer recipientId, String amount, Date dueDate,
                                      String notes) {

        // Unlike the confirm step, this request also asks for the balance and sets pending, with
        // start and end index 0.
        ApplicationRequestBean applicationRequestBean = new ApplicationRequestBean.Builder()
                .setNeedBalance(true).create();

        BillPaymentActionBean billPayActionBean = buildPaymentAction(amount, recipientId,
                dueDate, pin, notes);

        BillPaymentRequestBean req = ((BillPaymentRequestBean.Builder) new BillPaymentRequestBean.Builder()
                .setApplication(applicationRequestBean).setBillPay(billPayActionBean)
                .setPending(true).setStartIndex(0).setEndIndex(0)).create();

        currentTask = new BillPaymentTask(this, 2, req,
                "/billPay/complete");

        currentTask.execute(NO_PARAMS);
    }

    private BillPaymentActionBean buildPaymentAction(String amount, Integer recipientId, Date dueDate, String pin, String notes) {

        // Double.parseDouble turns "25.50" into 25.5, and text that is not a number throws
        // NumberFormatException before any request is built.
        BillPaymentActionBean.Builder builder = new BillPaymentActionBean.Builder()
                .setAmount(Double.parseDouble(amount))
                .setRecipientID(recipientId)
                .setEffectiveDate(dueDate)
                .setPin(pin);
        getApplicationContext();
        // Every payment action carries the profiler's current session id along with the note.
        BillPaymentActionBean bean = builder
                .setTrustDefenderSessionID(TrustDefenderProfiler.getSessionId())
                .setNote(notes).create();

        return bean;
    }

    @Override
    protected final void handleResultCode(int resultCode) {
        // Only result code 0 goes on to the base handling; every other code is ignored here.
        switch (resultCode) {
            case 0:
                super.handleResultCode(resultCode);
                break;
        }

    }

    @Override
    protected final void onResult(int resultCode, ResultBean result) {
        BillPayResultBean hresult = (BillPayResultBean) result;

        Bundle fragArgs = new Bundle();
        BillPaymentActionBean bpresult;

        switch (resultCode) {
            // On success, the server's "successMsg" and the payment details go to the success
            // fragment; a missing messages map or billPay part just leaves those arguments out.
            case 2:

                HashMap<String, String> messages;
                messages = hresult.getMessages();

                if (messages != null) {
                    fragArgs.putString("successMsg", messages.get("successMsg"));
                }

                bpresult = hresult.getBillPay();
                if (bpresult != null) {
                    // The currency pattern prefixes negatives with "-$"; under it, 1234.5 reads
                    // $1,234.50.
                    String amount = DecimalFormatter.format(bpresult.getAmount(),
                            "$#,##0.00;-$#,##0.00");
                    fragArgs.putString("amount", amount);
                    fragArgs.putString("recipient", bpresult.getRecipientName());
                    // The effective date must be non-null whenever billPay is present, as getTime
                    // is called on it directly.
                    fragArgs.putLong("date", bpresult.getEffectiveDate()
                            .getTime());
                }

                completeFragment = new BillPaySuccessFragment();
                completeFragment.setArguments(fragArgs);

                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();

                transaction.replace(R.id.generic_frame, completeFragment);
                transaction.addToBackStack("billpay_complete");

                transaction.commitAllowingStateLoss();
                break;

            // Unlike case 2, the amount is passed as a raw double, together with the PIN-needed
            // flag, recipient id, account and note.
            case 1:
                bpresult = hresult.getBillPay();

                if (bpresult != null) {

                    fragArgs.putDouble("amount", bpresult.getAmount());
                    fragArgs.putString("recipient", bpresult.getRecipientName());
                    fragArgs.putLong("date", bpresult.getEffectiveDate()
                            .getTime());
                    fragArgs.putString("description", bpresult.getAccountDesc());
                    fragArgs.putString("account", bpresult.getAccountNumber());
                    fragArgs.putBoolean("pinNeeded", bpresult.isPinNeeded());
                    fragArgs.putInt("recipientId", bpresult.getRecipientID());
                    fragArgs.putString("billPayNote", bpresult.getNote());
                    // The recipient name is stored under both "recipient" and "recipientNickname".
                    fragArgs.putString("recipientNickname", bpresult.getRecipientName());

                }

                // Kept in confirmFragment so onBackPressed can pop it.
                confirmFragment = new BillPayConfirmFragment();
                confirmFragment.setArguments(fragArgs);

                FragmentTransaction transaction1 = getSupportFragmentManager()
                        .beginTransaction();

                transaction1.replace(R.id.generic_frame, confirmFragment);
                transaction1.addToBackStack("billpay_confirm");

                transaction1.commitAllowingStateLoss();
                break;
        }

    }

}
