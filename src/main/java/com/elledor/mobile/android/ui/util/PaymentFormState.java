package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.rest.bean.BillPayRecipientBean;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State for the payment form
 *
 */
public final class PaymentFormState {
    /**
     * Fields are public and written directly. Lists and maps start empty, never null, and
     * selectedIndex starts at -1, outside any list.
     */
    public ArrayList<TransactionBean> transactions = new ArrayList<TransactionBean>();
    /**
     * Each payment form state owns its own search state from construction.
     */
    public TransactionSearchState searchState = new TransactionSearchState();
    
    public boolean loading;
    public boolean finished;
    
    /**
     * Base request parameters
     */
    public HashMap<String, String> params = new HashMap<String, String>();
    
    /**
     * List of all recipients
     */
    public ArrayList<BillPayRecipientBean> recipients = new ArrayList<BillPayRecipientBean>();
    
    /**
     * List of account names
     */
    public ArrayList<String> accountNames = new ArrayList<String>();
    
    /**
     * Indexes into accountNames
     */
    public ArrayList<Integer> indexes = new ArrayList<Integer>();
    
    /**
     * Index in indexes array that is currently selected
     */
    public int selectedIndex = -1;
}
