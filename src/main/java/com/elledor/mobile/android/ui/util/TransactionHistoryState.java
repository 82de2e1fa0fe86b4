package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * State for the transaction history
 *
 */
public final class TransactionHistoryState implements RequestConstants {
	/**
	 * transactions, params and lastUpdated stay null, and hasMore false, until they are set;
	 * offset starts at 0.
	 */
	private ArrayList<TransactionBean> transactions;
    private HashMap<String, String> params;
    private Date lastUpdated;
    private boolean hasMore;
    
    /*
     * The offset points to the index of the next item to request.
     */
    private int offset = 0;

    /**
     * Whether there are more pages
     *
     * @return true if there are more pages
     */
    public final boolean getHasMore() {
        return this.hasMore;
    }

    /**
     * Set the value of hasMore
     *
     * @param hasMore boolean value to set hasMore
     */
    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The last parameters passed to the transaction history request
     *
     * @return The parameters passed to the transaction history request
     */
    public final HashMap<String, String> getParams() {
        // Returns the stored map itself, not a copy.
        return this.params;
    }

    /**
     * Set the parameters used in the transaction history request
     *
     * @param params Map&lt;String, String&gt;
     */
    public final void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * Date of last update of page
     *
     * @return The last update date
     */
    public final Date getLastUpdated() {
        return this.lastUpdated;
    }

    /**
     * Set the last updated date
     *
     * @param lastUpdated The date the page was last updated
     */
    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Set current transactions
     *
     * @param transactions ArrayList of transactions
     */
    public final void setTransactions(ArrayList<TransactionBean> transactions) {
        this.transactions = transactions;
    }

    /**
     * Retrieve the current list of transactions
     *
     * @return All of the current transactions stored in memory
     */
    public final ArrayList<TransactionBean> getTransactions() {
        return this.transactions;
    }
    
    /**
     * Retrieve the current value of the offset
     * 
     * @return offset - the index of the next element to fetch
     */
    public final int getOffset() {
        // If items 0 to 49 have been loaded, the offset is 50.
        return offset;
    }

    /**
     * Set the offset
     * 
     * @param offset - the index of the next element to fetch
     */
    public final void setOffset(int offset) {
        // No range check is made; any int, negative included, is stored as given.
        this.offset = offset;
    }
}
