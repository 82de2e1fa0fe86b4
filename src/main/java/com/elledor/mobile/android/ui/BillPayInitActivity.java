/*
 * Shared base for the bill pay screens. In onCreate it loads the PaymentFormState kept in the App
 * attributes. Its helpers read and write that object's recipient lists, selection and message
 * texts, so they need onCreate to have run first. The fragment fields hold the last fragment a
 * subclass showed, and onBackPressed walks them to find one that claims the back press. The show
 * methods swap fragments into R.id.generic_frame and push them onto the back stack, while the
 * start methods launch the payment, recipient and main bill pay activities with boolean extras.
 */
package com.elledor.mobile.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elledor.mobile.android.App;
import com.elledor.mobile.android.R;
import com.elledor.mobile.android.common.AccountMasker;
import com.elledor.mobile.android.ui.billpay.BillPayConfirmFragment;
import com.elledor.mobile.android.ui.billpay.BillPayFormFragment;
import com.elledor.mobile.android.ui.billpay.BillPayHistoryFragment;
import com.elledor.mobile.android.ui.billpay.BillPayLandingFragment;
import com.elledor.mobile.android.ui.billpay.BillPayRecipientDetailsFragment;
import com.elledor.mobile.android.ui.billpay.BillPayRecipientFragment;
import com.elledor.mobile.android.ui.billpay.BillPayRecipientsListFragment;
import com.elledor.mobile.android.ui.billpay.BillPaySuccessFragment;
import com.elledor.mobile.android.ui.billpay.BillPayTipsFragment;
import com.elledor.mobile.android.ui.util.PaymentFormState;
import com.elledor.mobile.rest.bean.BillPayRecipientBean;

import java.util.ArrayList;

/**
 * Base Activity class for Bill Pay.
 */
public class BillPayInitActivity extends BaseActivity {

    /**
     * Each fragment field stays null until a show method or subclass creates it, and onBackPressed
     * checks every one for null before asking it to handle back.
     */
    protected BillPayRecipientsListFragment recipientsFragment;
    protected BillPayRecipientFragment addRecipientFragment;
    protected BillPayRecipientDetailsFragment recipientDetailFragment;
    protected BillPaySuccessFragment completeFragment;
    protected BillPayConfirmFragment confirmFragment;
    protected BillPayFormFragment initFragment;
    protected BillPayHistoryFragment historyFragment;
    protected BillPayLandingFragment landingFragment;
    protected BillPayTipsFragment recipientTipsFragment;
    protected PaymentFormState dataStore;
    protected App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = App.getInstance();

        // Every recipient and message helper below reads this object, so if nothing was stored
        // under "billPayDataStore", dataStore stays null.
        dataStore = (PaymentFormState) app.getAttributes().get("billPayDataStore");
    }

    @Override
    public void onBackPressed() {

        // With the menu open, back only asks to log out (dialog -99).
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            trackClick("Bill Pay","OnBackPressed, Log Out");
            showDialog(-99);
            return;
        }

        // Fragments are tried in this fixed order, and the first whose canHandleBack returns true
        // takes the press, so reordering the branches changes which screen wins when several are
        // set. If none claims it and there is no landing fragment, the menu is toggled instead of
        // leaving the activity; otherwise default back handling runs.
        if (initFragment != null && initFragment.canHandleBack())
            initFragment.returnToLanding();
        else if (confirmFragment != null && confirmFragment.canHandleBack())
            getSupportFragmentManager().popBackStack();
        else if (completeFragment != null && completeFragment.canHandleBack())
            completeFragment.finishFlow();
        else if (historyFragment != null && historyFragment.canHandleBack())
            historyFragment.returnToLanding();
        else if (recipientsFragment != null && recipientsFragment.canHandleBack())
            recipientsFragment.returnSelection();
        else if (recipientDetailFragment != null && recipientDetailFragment.canHandleBack())
            recipientDetailFragment.returnToRecipients();
        else if (addRecipientFragment != null && addRecipientFragment.canHandleBack()) {
            hideHelpAndTrash();
            addRecipientFragment.cancel();
        } else if (landingFragment != null && landingFragment.canHandleBack())
            landingFragment.handleBack();
        else if (recipientTipsFragment != null && recipientTipsFragment.canHandleBack()) {
            getSupportFragmentManager().popBackStack();
        } else if (landingFragment == null)
            getUiHelper().toggleMenuIfLoggedIn();
        else
            super.onBackPressed();
    }

    /**
     * The flag travels as the "hasRecipient" extra; BillPayRecipientActivity opens the recipient
     * list when it is true or absent and the add-recipient form when it is false.
     */
    public final void startRecipientActivity(boolean recipientExists) {
        Intent intent = new Intent(this.getApplicationContext(),
                BillPayRecipientActivity.class);
        intent.putExtra("hasRecipient", recipientExists);
        startActivity(intent);
    }

    public final void startBillPayActivity(boolean noLandingPage) {
        Intent intent = new Intent(this.getApplicationContext(),
                BillPayActivity.class);
        intent.putExtra("noLandingPage", noLandingPage);
        startActivity(intent);
    }

    public final void startPaymentActivity(boolean recipientToBeSelected) {
        Intent intent = new Intent(this.getApplicationContext(),
                BillPayPaymentActivity.class);
        intent.putExtra("forRecipient", recipientToBeSelected);
        startActivity(intent);
    }

    /**
     * Returns label text kept in dataStore.params. "paper" picks its key by noAccount (true when
     * the recipient's account number is blank), "electronic" has one key, and any other type
     * gives an empty string. Matching ignores case, and a null type throws.
     */
    public final String getPaymentLabel(String type, boolean noAccount) {
        String value = "";
        if (type.equalsIgnoreCase("paper")) {
            value = noAccount ? dataStore.params
                    .get("paymentNoAccount") : dataStore.params
                    .get("paymentAccount");
        } else if (type.equalsIgnoreCase("electronic")) {
            value = dataStore.params.get("paymentElectronic");
        }

        return value;
    }

    /**
     * Maps the type to a display string, ignoring case: "ELECTRONIC" gives the electronic string,
     * and any value other than paper or electronic, such as "check", falls back to the
     * paper-no-account string. A null type throws NullPointerException.
     */
    public final String getPaymentTypeName(String type) {
        String value;
        if (type.equalsIgnoreCase("paper")) {
            value = getResources().getString(R.string.bill_pay_payment_paper);
        } else if (type.equalsIgnoreCase("electronic")) {
            value = getResources().getString(
                    R.string.bill_pay_payment_electronic);
        } else
            value = getResources().getString(
                    R.string.bill_pay_payment_papernoacccount);
        return value;
    }

    public final String getMessage(String key) {

        return dataStore.params.get(key);
    }

    public final void updateBalance() {

        // Both views are looked up and null-checked, so layouts without the balance row are left
        // alone; when present, the session balance is shown and its spinner hidden.
        TextView balanceVal = (TextView) findViewById(R.id.balance_val);
        if (balanceVal != null) {
            String balanceText = app.getUserSession().getBalance();
            balanceVal.setText(balanceText);
            balanceVal.setVisibility(View.VISIBLE);

        }

        ProgressBar balanceProgress = (ProgressBar) findViewById(R.id.balance_progress);
        if (balanceProgress != null)
            balanceProgress.setVisibility(View.GONE);
    }

    /**
     * The index is a position in dataStore.recipients, so -1 or a position past the end throws
     * IndexOutOfBoundsException.
     */
    public final BillPayRecipientBean getRecipient(int index) {

        return dataStore.recipients.get(index);
    }

    /**
     * Reads the id list that storeRecipients builds in step with recipients, so position i here is
     * the id of getRecipient(i).
     */
    public final Integer getRecipientIdAt(int index) {
        return dataStore.indexes.get(index);
    }

    /**
     * Builds one two-line label per recipient: the name, the platform line separator, then the
     * account number masked by AccountMasker, or nothing after the separator when the account is
     * null.
     */
    public final ArrayList<String> getRecipientLabels() {
        ArrayList<BillPayRecipientBean> recipients = dataStore.recipients;
        ArrayList<String> list = new ArrayList<String>();
        for (BillPayRecipientBean bean : recipients) {
            bean.getId().intValue();
            String accountNumber = bean.getAccountNumber();
            String maskedAccountNumber = accountNumber != null ? AccountMasker
                    .mask(accountNumber) : "";
            list.add(bean.getName() + System.getProperty("line.separator")
                    + maskedAccountNumber);
        }
        return list;
    }

    /**
     * Scans for the first recipient whose id matches and returns its position, or -1. The Integer
     * id is unboxed, so values are compared: with ids [12, 40, 7], an id of 40 gives 1. An id of
     * -1 returns -1 without scanning.
     */
    public final int indexOfRecipient(int id) {
        if (id != -1) {
            ArrayList<BillPayRecipientBean> recipients = dataStore.recipients;

            for (int index = 0; index < recipients.size(); index++) {
                if (recipients.get(index).getId() == id)
                    return index;
            }
        }
        return -1;
    }

    public final ArrayList<BillPayRecipientBean> getRecipients() {
        return dataStore.recipients;
    }

    public final int getSelectedIndex() {
        return dataStore.selectedIndex;
    }

    /**
     * -1 means no selection; getSelectedRecipient in BillPayRecipientActivity returns null for it.
     */
    public final void setSelectedIndex(int index) {
        dataStore.selectedIndex = index;
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity's state was saved, at the
     * cost of losing it if that state is restored.
     */
    public final void showRecipientsFragment() {

        recipientsFragment = new BillPayRecipientsListFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.generic_frame, recipientsFragment);
        transaction.addToBackStack("billpay_recipients");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Same as showRecipientsFragment, but the fragment gets forPayment=true; both use the back
     * stack name "billpay_recipients".
     */
    public final void showRecipientsForPayment() {
        Bundle recipArgs = new Bundle();
        recipArgs.putBoolean("forPayment", true);

        recipientsFragment = new BillPayRecipientsListFragment();
        recipientsFragment.setArguments(recipArgs);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.generic_frame, recipientsFragment);
        transaction.addToBackStack("billpay_recipients");
        transaction.commitAllowingStateLoss();
    }

    public final void showInitFragment() {

        initFragment = new BillPayFormFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.generic_frame, initFragment);
        transaction.addToBackStack("billpay_init");
        transaction.commitAllowingStateLoss();

    }

    /**
     * Both buttons must exist in the current layout, since the lookups are not null-checked.
     */
    public final void hideHelpAndTrash() {
        findViewById(R.id.btn_help_info).setVisibility(View.GONE);
        findViewById(R.id.btn_trash).setVisibility(View.GONE);
    }

    /**
     * A null list leaves the store unchanged. Otherwise the three lists are replaced together so
     * their positions line up; accountNames stores the unmasked account number.
     */
    public final void storeRecipients(ArrayList<BillPayRecipientBean> recipients) {

        if (recipients != null) {
            ArrayList<String> list = new ArrayList<String>();
            ArrayList<Integer> ids = new ArrayList<Integer>();

            for (BillPayRecipientBean bean : recipients) {
                int recId = bean.getId();
                list.add(bean.getName() + System.getProperty("line.separator")
                        + bean.getAccountNumber());
                ids.add(recId);
            }
            dataStore.accountNames = list;
            dataStore.indexes = ids;
            dataStore.recipients = recipients;
        }
    }

}
