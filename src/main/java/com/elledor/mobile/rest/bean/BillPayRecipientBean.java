/*
 * Adds person-or-business, addresses, biller ID, display name and payment method to RecipientBean.
 * An instance is made either with the public no-arg constructor and setters or through Builder.
 * The builder's setters return the concrete builder type, so calls can be chained and then
 * finished with create().
 */
package com.elledor.mobile.rest.bean;

import java.util.ArrayList;

public class BillPayRecipientBean extends RecipientBean {

	private String personOrBusiness;
	private ArrayList<AddressInfoBean> addresses;
	private Integer billerID;
	private String displayName;
	private String paymentMethod;

	public BillPayRecipientBean() {
	}

	public String getPersonOrBusiness() {
		return personOrBusiness;
	}

	public void setPersonOrBusiness(String personOrBusiness) {
		this.personOrBusiness = personOrBusiness;
	}

	public ArrayList<AddressInfoBean> getAddresses() {
		return addresses;
	}

	public void setAddresses(ArrayList<AddressInfoBean> addresses) {
		this.addresses = addresses;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	    }

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public Integer getBillerID() {
		return billerID;
	}

	public void setBillerID(Integer billerID) {
		this.billerID = billerID;
	}

    /**
     * Copies only the five fields declared here. The RecipientBean part gets only what its no-arg
     * constructor sets, which Java calls implicitly here.
     */
    protected BillPayRecipientBean(Init<?> builder) {
        personOrBusiness = builder.personOrBusiness;
        addresses = builder.addresses;
        displayName = builder.displayName;
        paymentMethod = builder.paymentMethod;
        billerID = builder.billerID;
}

	public static class Builder extends Init<Builder>{
		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 * Self-typed base builder: T names the concrete builder so chained setters keep that type.
	 * create() always builds a BillPayRecipientBean, even when called from a subclass of Init.
	 */
	public static abstract class Init<T extends Init<T>> {
		/**
		 * Private, yet readable by the enclosing class's constructor, because Java lets nested and
		 * outer classes access each other's private members.
		 */
		private String personOrBusiness;
		private ArrayList<AddressInfoBean> addresses;
		private Integer billerID;
		private String displayName;
		private String paymentMethod;

		protected Init() {
		}

		public T setPersonOrBusiness(String personOrBusiness) {
			this.personOrBusiness = personOrBusiness;
			return self();
		}

		public T setAddresses(ArrayList<AddressInfoBean> addresses) {
			this.addresses = addresses;
			return self();
		}

		public T setBillerID(Integer billerID) {
			this.billerID = billerID;
			return self();
		}

		public T setDisplayName(String displayName) {
			this.displayName = displayName;
			return self();
		}

		public T setPaymentMethod(String paymentMethod) {
			this.paymentMethod = paymentMethod;
			return self();
		}

		public BillPayRecipientBean create() {
	        return new BillPayRecipientBean(this);
	    }

	    /**
	     * Each concrete builder returns itself here; Builder does this with "return this".
	     */
	    protected abstract T self();
	}
}
