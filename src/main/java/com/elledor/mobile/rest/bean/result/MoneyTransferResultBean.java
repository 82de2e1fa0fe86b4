/*
 * Groups up to three money-transfer sub-results (a start result, a SearchResultBean history and a
 * transfer action) alongside the common ResultBean fields. Each stays null until its setter is
 * called, and since there is no builder, instances are filled only through setters.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.MoneyTransferActionBean;

/**
 * Wrapper for Result Beans related to Money Transfer calls
 *
 */
public class MoneyTransferResultBean extends ResultBean {
	
	private MoneyTransferStartResultBean transferStart;
	private SearchResultBean history;
	private MoneyTransferActionBean transfer;
	
	public MoneyTransferStartResultBean getTransferStart() {
		return transferStart;
	}
	
	public void setTransferStart(MoneyTransferStartResultBean transferStart) {
		this.transferStart = transferStart;
	}
	
	public SearchResultBean getHistory() {
		return history;
	}
	
	public void setHistory(SearchResultBean history) {
		this.history = history;
	}
	
	public MoneyTransferActionBean getTransfer() {
		return transfer;
	}
	
	public void setTransfer(MoneyTransferActionBean transfer) {
		this.transfer = transfer;
	}

}
