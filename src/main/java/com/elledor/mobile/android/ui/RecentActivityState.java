/*
 * Holds RecentActivityActivity's data: the owning activity, a transaction list that starts empty,
 * and an adapter field the constructor leaves null.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

final class RecentActivityState {
	ArrayList<TransactionBean> transactions;
	RecentActivityList adapter;
	final RecentActivityActivity activity;

	RecentActivityState(final RecentActivityActivity parent) {
		this.activity = parent;
		this.transactions = new ArrayList<TransactionBean>();
	}
}
