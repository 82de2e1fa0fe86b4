/*
 * Holds the state of a transaction search between uses: whether a search is active, its filter
 * map, the result list, a selected index and a page number, each set and read through plain
 * accessors with no checks.
 */
package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.android.RequestConstants;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State for transaction search
 *
 */
public final class TransactionSearchState implements RequestConstants {
    private boolean searchActive;
    
    private HashMap<String, String> filters;

    /**
     * Stays -1 until a caller sets a selection.
     */
    private int selectedIndex = -1;
    
    private ArrayList<TransactionBean> results;
    
    /**
     * Starts at 0 and changes only through setPage.
     */
    private int page = 0;

    public boolean getSearchActive() {
        return searchActive;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    /**
     * The map is stored as given, not copied, so later changes by the caller show through
     * getFilters.
     */
    public void setFilters(HashMap<String, String> filters) {
        this.filters = filters;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ArrayList<TransactionBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<TransactionBean> results) {
        this.results = results;
    }

    public HashMap<String, String> getFilters() {
        return filters;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
    
}
