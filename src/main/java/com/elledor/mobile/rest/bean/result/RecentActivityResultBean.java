/*
 * Extends ResultBean with one page of transactions, a flag saying whether more pages exist, and
 * the Date that page begins from. Each accessor pair only stores and returns its value, so unset
 * fields read as null or false.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * One page of recent activity, with whether more exist and the date the page starts at.
 */
public class RecentActivityResultBean extends ResultBean {

	private ArrayList<TransactionBean> transactions;
	private boolean hasMore;
	private Date startDate;

	public RecentActivityResultBean() {
	}

	public ArrayList<TransactionBean> getTransactions() {
		return transactions;
	}

	public void setTransactions(ArrayList<TransactionBean> transactions) {
		this.transactions = transactions;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
