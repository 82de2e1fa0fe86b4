package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The cached data for the paged transaction list.
 *
 */
public final class TransactionData implements RequestConstants {

    private int page;
    private boolean complete;

    private HashMap<String, String> params;

    private ArrayList<TransactionItemBean> items;

    private Date date;

    /**
     * Instantiates the paged transaction list data.
     */
    public TransactionData() {
        // Pages are counted from 0.
        page = 0;
    }

    /**
     * Gets whether or not the last page has been loaded.
     *
     * @return true = last page loaded, false = not last page
     */
    public boolean isComplete() {
        return complete;
    }

    /**
     * Gets the params used to get the initial page load.
     *
     * @return params used to get the initial page load
     */
    public HashMap<String, String> getParams() {
        // Returns the stored map itself, so changes the caller makes are visible here.
        return params;
    }

    /**
     * Sets the params used to get the initial page load.
     *
     * @param params
     *            params used to get the initial page load
     */
    public void setParams(HashMap<String, String> params) {
        // Stores the caller's map without copying.
        this.params = params;
    }

    /**
     * Gets the initial load date that was retrieved in previous queries.
     *
     * @return the initial load date that was retrieved in previous queries
     */
    public Date getDate() {
        return date;
    }

    /**
     * Gets the loaded transactions.
     *
     * @return the loaded transactions
     */
    public ArrayList<TransactionItemBean> getItems() {
        // Returns the stored list itself, not a copy. It is null until setItems is called.
        return items;
    }

    /**
     * Sets the loaded transactions.
     *
     * @param items
     *            the loaded transactions
     */
    public void setItems(ArrayList<TransactionItemBean> items) {
        // Stores the caller's list without copying, so later changes to that list show up here.
        this.items = items;
    }

    /**
     * Gets the current page number. Here the default is 0
     *
     * @return the current page number
     */

    public int getPage() {
        return page;
    }
}
