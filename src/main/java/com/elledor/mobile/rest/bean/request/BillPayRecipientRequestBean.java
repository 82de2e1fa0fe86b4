/*
 * Request for bill-pay recipient work: a recipient bean, a query string, a business flag and a
 * flag asking for the recipient list. Fields can be set with the bean's setters after the public
 * constructor. They can also be gathered on a subclass of the self-typed Init, whose chained
 * setters return that subclass, and then handed to the protected constructor.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.BillPayRecipientBean;

public class BillPayRecipientRequestBean extends RequestBean {

	private BillPayRecipientBean recipient;
	private String query;
	/**
	 * Because the field is named isBusiness, the accessors are isBusiness() and setBusiness(),
	 * which JavaBeans introspection reads as a property named business.
	 */
	private boolean isBusiness;
	/**
	 * The accessors are isGetRecipientList and setGetRecipientList, which introspection reads as a
	 * property named getRecipientList.
	 */
	private boolean getRecipientList;
	
	
	/**
	 * @return the query
	 */
	public String getQuery() {
		return query;
	}
	/**
	 * @param query the query to set
	 */
	public void setQuery(String query) {
		this.query = query;
	}
	/**
	 * @return boolean isBusiness
	 */
	public boolean isBusiness() {
		return isBusiness;
	}
	/**
	 * @param isBusiness boolean isBusiness
	 */
	public void setBusiness(boolean isBusiness) {
		this.isBusiness = isBusiness;
	}
	public BillPayRecipientBean getRecipient() {
		return recipient;
	}
	public void setRecipient(BillPayRecipientBean recipient) {
		this.recipient = recipient;
	}
	public boolean isGetRecipientList() {
		return getRecipientList;
	}
	public void setGetRecipientList(boolean getRecipientList) {
		this.getRecipientList = getRecipientList;
	}
	public BillPayRecipientRequestBean() {
		super();
	}
	
	protected BillPayRecipientRequestBean(Init<?> init) {
		this.recipient = init.recipient;
		this.query = init.query;
		this.isBusiness = init.isBusiness;
		this.getRecipientList = init.getRecipientList;
	}
	/**
	 * Abstract, with self() left to subclasses, so producing a bean needs a subclass that
	 * implements self() and calls the protected constructor.
	 */
	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T>{
		BillPayRecipientBean recipient;
		String query;
		boolean isBusiness;
		boolean getRecipientList;
		
		protected Init() {
		}
		
		public T setQuery(String query) {
			this.query = query;
			return self();
		}
		
		public T setBusiness(boolean isBusiness) {
			this.isBusiness = isBusiness;
			return self();
		}
		
		public T setRecipient(BillPayRecipientBean recipientBean){
			this.recipient = recipientBean;
			return self();
		}
		public T setGetRecipientList(boolean getRecipientList) {
			this.getRecipientList = getRecipientList;
			return self();
		}
		
		
	}
	

}
