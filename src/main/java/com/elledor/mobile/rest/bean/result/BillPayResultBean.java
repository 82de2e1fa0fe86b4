/*
 * A plain data holder on top of ResultBean for a bill-pay response: the payees, one page of
 * payments with a flag and an index for paging, and the payment action. Each field is only stored
 * and returned by its accessor pair, with no checks, so unset lists and the action read as null,
 * the flag as false and the index as 0.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.BillPayRecipientBean;
import com.elledor.mobile.rest.bean.BillPaymentActionBean;
import com.elledor.mobile.rest.bean.TransactionBean;

import java.util.ArrayList;

/**
 * Bill pay result: the payees, a page of payments and the payment acted on.
 */
public class BillPayResultBean extends ResultBean {

	private ArrayList<BillPayRecipientBean> recipients;
	private ArrayList<TransactionBean> payments;
	private boolean hasMore;
	private int endIndex;
	private BillPaymentActionBean billPay;

	public BillPayResultBean() {
	}

	public ArrayList<BillPayRecipientBean> getRecipients() {
		return recipients;
	}

	public void setRecipients(ArrayList<BillPayRecipientBean> recipients) {
		this.recipients = recipients;
	}

	public ArrayList<TransactionBean> getPayments() {
		return payments;
	}

	public void setPayments(ArrayList<TransactionBean> payments) {
		this.payments = payments;
	}

	/**
	 * Bean naming turns isHasMore into a readable property called hasMore.
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public BillPaymentActionBean getBillPay() {
		return billPay;
	}

	public void setBillPay(BillPaymentActionBean billPay) {
		this.billPay = billPay;
	}
}
