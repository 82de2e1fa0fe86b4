/*
 * Request for bill payments: an action bean plus paging and filter options, namely a pending flag,
 * a start and end index, and a flag for completed payments. Builder fixes the self-typed Init to
 * itself. Its own chained setters and those inherited from RequestBean.Init collect values, and
 * create() hands the Init to the protected constructor. That constructor lets RequestBean copy its
 * part before copying the five fields here.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.BillPaymentActionBean;

public class BillPaymentRequestBean extends RequestBean {

	private BillPaymentActionBean billPay;
	private boolean pending;
	/**
	 * Primitive int, so an index that was never set reads as 0 rather than null, and callers
	 * cannot tell an unset index from an explicit 0.
	 */
	private int startIndex;
	private int endIndex;
	/**
	 * The lower-case c carries into the accessors isGetcompleted and setGetcompleted, which
	 * introspection reads as a property named getcompleted.
	 */
	private boolean getcompleted;
	
	/**The constructor
	 * 
	 */
	public BillPaymentRequestBean() {
		super();
	}
	
	/**
	 * @return the billPay
	 */
	public BillPaymentActionBean getBillPay() {
		return billPay;
	}
	/**
	 * @param billPay the billPay to set
	 */
	public void setBillPay(BillPaymentActionBean billPay) {
		this.billPay = billPay;
	}
	/**
	 * @return boolean the pending
	 */
	public boolean isPending() {
		return pending;
	}
	/**
	 * @param pending the pending to set
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}
	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}
	/**
	 * @param startIndex the startIndex to set
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	/**
	 * @return the endIndex
	 */
	public int getEndIndex() {
		return endIndex;
	}
	/**
	 * @param endIndex the endIndex to set
	 */
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	/**
	 * @return boolean the getcompleted
	 */
	public boolean isGetcompleted() {
		return getcompleted;
	}
	/**
	 * @param getcompleted the getcompleted to set
	 */
	public void setGetcompleted(boolean getcompleted) {
		this.getcompleted = getcompleted;
	}
	
	/**
	 * super(init) runs first, so RequestBean's fields are set before the five below, and values
	 * are copied once so later Init calls do not change this bean.
	 */
	protected BillPaymentRequestBean(Init<?> init) {
		super(init);
		this.billPay = init.billPay;
		this.pending = init.pending;
		this.startIndex = init.startIndex;
		this.endIndex = init.endIndex;
		this.getcompleted = init.getcompleted;
	}
	
	/**
	 * For example, new
	 * BillPaymentRequestBean.Builder().setPending(true).setStartIndex(0).setEndIndex(10).create()
	 * yields pending=true, startIndex=0, endIndex=10, getcompleted=false and billPay=null.
	 */
	public static class Builder extends Init<Builder>{

		@Override
		protected Builder self() {
			return this;
		}
	}
	
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T>{
		BillPaymentActionBean billPay;
		boolean pending;
		int startIndex;
		int endIndex;
		boolean getcompleted;
		
		protected Init() {
		}
		
		/**
		 * Declares self() again, and every setter below returns its result so chaining keeps the
		 * concrete builder type.
		 */
		protected abstract T self();
		
		public T setBillPay(BillPaymentActionBean billPay) {
			this.billPay = billPay;
			return self();
		}
		public T setPending(boolean pending) {
			this.pending = pending;
			return self();
		}
		public T setStartIndex(int startIndex) {
			this.startIndex = startIndex;
			return self();
		}
		public T setEndIndex(int endIndex) {
			this.endIndex = endIndex;
			return self();
		}
		public T setGetcompleted(boolean getcompleted) {
			this.getcompleted = getcompleted;
			return self();
		}
		
		public BillPaymentRequestBean create(){
			return new BillPaymentRequestBean(this);
		}
	}
	
}
