/*
 * Holds CheckCaptureActivity's screen data: the owning activity, plus a transaction list, check
 * info and a TransactionData helper, each of which the constructor sets to a fresh non-null
 * object.
 */
package com.elledor.mobile.android.ui;

import com.elledor.mobile.rest.bean.CheckInfoBean;
import com.elledor.mobile.rest.bean.TransactionItemBean;
import com.elledor.mobile.android.ui.util.TransactionData;

import java.util.ArrayList;

final class CheckCaptureState {
	ArrayList<TransactionItemBean> transactions;
	CheckInfoBean checkInfo;
	TransactionData helper;
	final CheckCaptureActivity activity;

	CheckCaptureState(final CheckCaptureActivity parent) {
		this.activity = parent;
		this.transactions = new ArrayList<TransactionItemBean>();
		this.helper = new TransactionData();
		this.checkInfo = new CheckInfoBean();
	}
}
