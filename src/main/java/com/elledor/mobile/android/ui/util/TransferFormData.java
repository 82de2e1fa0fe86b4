/*
 * Keeps the lists behind the transfer form: labels, values, memos, recipients and notes, each
 * starting as an empty list. Setters store the list they are given rather than a copy, and getters
 * return the stored list itself, so callers and this object share one list.
 */
package com.elledor.mobile.android.ui.util;

import com.elledor.mobile.rest.bean.result.MoneyTransferStartResultBean;

import java.util.ArrayList;

/**
 * State for the transfer form
 *
 */
public final class TransferFormData {
    /**
     * Starts empty, so getLabels returns a usable list before any set call. Passing null to
     * setLabels replaces it with null.
     */
    private ArrayList<String> labels = new ArrayList<String>();
    
    private ArrayList<String> values = new ArrayList<String>();
    
    @SuppressWarnings("unused")
    private ArrayList<String> firstItems = new ArrayList<String>(2);
    
    @SuppressWarnings("unused")
    private ArrayList<String> secondItems = new ArrayList<String>(2);
    
    private ArrayList<String> memos = new ArrayList<String>();
    
    /**
     * Recipient entries from the transfer start result. A getter returns the live list, so adding
     * to it changes this state directly.
     */
    private ArrayList<MoneyTransferStartResultBean.Recipient> recipients = new ArrayList<MoneyTransferStartResultBean.Recipient>();
    
    private ArrayList<String> notes = new ArrayList<String>();

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public void setMemos(ArrayList<String> memos) {
        this.memos = memos;
    }

    public ArrayList<MoneyTransferStartResultBean.Recipient> getRecipients() {
        return recipients;
    }

    public void setRecipients(
            ArrayList<MoneyTransferStartResultBean.Recipient> recipients) {
        this.recipients = recipients;
    }

	public void setNotes(ArrayList<String> notes) {
		this.notes = notes;
	}
}
