/*
 * Handles recipient management. onCreate opens either the recipient list or the add form,
 * depending on the "hasRecipient" extra. saveRecipient posts to "/billPay/addeditRecipient" with
 * code 1, and deleteSelectedRecipient posts to "/billPay/deleteRecipient" with code 6. Both ask
 * for the recipient list, so onResult can refresh the shared store before choosing the next
 * screen. addEditMode is passed on to the details fragment shown after a save.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.android.RequestConstants;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elledor.mobile.android.R;
import com.elledor.mobile.android.ui.billpay.BillPayRecipientDetailsFragment;
import com.elledor.mobile.android.ui.billpay.BillPayRecipientFragment;
import com.elledor.mobile.android.ui.billpay.BillPayTipsFragment;
import com.elledor.mobile.rest.bean.AddressInfoBean;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;
import com.elledor.mobile.rest.bean.request.BillPayRecipientRequestBean;
import com.elledor.mobile.rest.bean.result.BillPayRecipientResultBean;
import com.elledor.mobile.rest.bean.result.ResultBean;

/**
 * Activity for Bill Pay Recipients . All the Recipient Mgmt flows are handled in here.
 */
public class BillPayRecipientActivity extends BillPayInitActivity {

    public boolean addEditMode;
    boolean hasRecipient;
    BillPayRecipientTask recipientTask = null;
    BillPayRecipientBean selectedRecipient;

    public final boolean isAddEditMode() {
        return addEditMode;
    }

    public final void enableAddEditMode() {
        addEditMode = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_pay_new);
        updateBalance();

        FragmentTransaction transaction;
        // A missing extra counts as true, so the list is shown unless the caller passed false,
        // which opens the add-recipient form directly.
        hasRecipient = getIntent().getBooleanExtra("hasRecipient", true);

        if (hasRecipient) {
            showRecipientsFragment();
        } else {
            addRecipientFragment = new BillPayRecipientFragment();

            transaction = getSupportFragmentManager()
                    .beginTransaction();

            transaction.replace(R.id.generic_frame, addRecipientFragment);
            transaction.addToBackStack("billpay_add_recipients");

            transaction.commitAllowingStateLoss();

        }

        // As in the payment activity, a landing-page entry and everything above it are popped only
        // if present.
        getSupportFragmentManager().popBackStack("billpay_landing_page", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected final void handleResultCode(int resultCode) {
        // Only codes 1 (save) and 6 (delete) go on to the base handling.
        switch (resultCode) {
            case 1:
            case 6:
                super.handleResultCode(resultCode);
                break;
        }

    }

    @Override
    protected final void onResult(int resultCode, ResultBean result) {
        BillPayRecipientResultBean hresult = (BillPayRecipientResultBean) result;
        switch (resultCode) {

            // On save, the fresh list replaces the store and the saved recipient is selected by
            // its position in it, or -1 if its id is absent; a null recipient leaves the previous
            // selection.
            case 1:
                storeRecipients(hresult.getRecipients());
                BillPayRecipientBean bpr = hresult.getRecipient();

                if (bpr != null)
                    setSelectedIndex(indexOfRecipient(bpr.getId()));
                showRecipientDetails(addEditMode);

                break;
            // On delete, the selection is cleared; if recipients remain the list is shown,
            // otherwise BillPayActivity starts with noLandingPage false.
            case 6:
                storeRecipients(hresult.getRecipients());
                setSelectedIndex(-1);
                if (dataStore.recipients.size() > 0)
                    showRecipientsFragment();

                else
                    startBillPayActivity(false);
                break;
        }
    }

    public final BillPayRecipientBean getSelectedRecipient() {
        int selectedIndex = getSelectedIndex();
        return selectedIndex != -1 ? getRecipient(selectedIndex)
                : null;
    }

    /**
     * description fills both displayName and description. A recId of -1 marks a new recipient and
     * leaves the id unset.
     */
    public final void saveRecipient(String displayName, String recipientNumber,
                                    String description, String addressLine1, String addressLine2,
                                    String city, String state, String zipcode, int recId) {
        BillPayRecipientRequestBean request = new BillPayRecipientRequestBean();

        BillPayRecipientBean recipient = new BillPayRecipientBean();

        AddressInfoBean addressBean = new AddressInfoBean();
        addressBean.setAddressLine1(addressLine1);
        addressBean.setAddressLine2(addressLine2);
        addressBean.setCity(city);
        addressBean.setState(state);
        addressBean.setZipCode(zipcode);

        recipient.setAddress(addressBean);
        recipient.setName(displayName);
        recipient.setAccountNumber(recipientNumber);
        recipient.setDisplayName(description);
        recipient.setDescription(description);

        if (recId != -1)
            recipient.setId(recId);

        request.setRecipient(recipient);
        request.setGetRecipientList(true);

        recipientTask = new BillPayRecipientTask(this,
                1, request,
                "/billPay/addeditRecipient");
        recipientTask.execute(NO_PARAMS);

    }

    /**
     * Nothing is sent when no recipient is selected; the request carries only the recipient's name
     * and id.
     */
    public final void deleteSelectedRecipient() {
        selectedRecipient = getSelectedRecipient();

        if (selectedRecipient != null) {
            BillPayRecipientRequestBean request = new BillPayRecipientRequestBean();
            String name = selectedRecipient.getName();
            int recId = selectedRecipient.getId();

            BillPayRecipientBean recipient = new BillPayRecipientBean();
            recipient.setName(name);

            if (recId != -1)
                recipient.setId(recId);

            request.setRecipient(recipient);
            request.setGetRecipientList(true);

            recipientTask = new BillPayRecipientTask(this,
                    6, request,
                    "/billPay/deleteRecipient");
            recipientTask.execute(NO_PARAMS);
        }

    }

    public final void showAddEditRecipients() {
        addRecipientFragment = new BillPayRecipientFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.generic_frame, addRecipientFragment);
        transaction.addToBackStack("billpay_addeditrecipients");

        transaction.commitAllowingStateLoss();
    }

    public final void showRecipientDetails(boolean isAddEdit) {

        Bundle detailsArgs = new Bundle();
        detailsArgs.putBoolean("ADDEDIT", isAddEdit);

        recipientDetailFragment = new BillPayRecipientDetailsFragment();
        recipientDetailFragment.setArguments(detailsArgs);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.generic_frame, recipientDetailFragment);

        transaction.addToBackStack("billpay_recipient_details");
        transaction.commitAllowingStateLoss();
    }

    /**
     * path is appended to RequestConstants.REST_BASE to form the "URL" argument. This method uses
     * commit, which throws if called after the activity's state was saved.
     */
    public final void showRecipientTips(String path) {
        Bundle tipsArgs = new Bundle();
        // show fragment
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        recipientTipsFragment = new BillPayTipsFragment();

        tipsArgs.putString("URL", RequestConstants.REST_BASE + path);
        recipientTipsFragment.setArguments(tipsArgs);

        transaction.replace(R.id.generic_frame, recipientTipsFragment);
        transaction.addToBackStack("recipient_tips");
        transaction.commit();
    }

}
