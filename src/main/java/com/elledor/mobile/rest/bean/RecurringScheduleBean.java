/*
 * Holds the settings of a recurring payment schedule: a recurring flag, a payment count, an
 * unlimited flag and a frequency string. Values are gathered through the self-typed Init, whose
 * chained setters return the subclass type via self(). create() then copies them into a new bean
 * through the protected constructor, and after that the bean's own setters change it in place.
 */
package com.elledor.mobile.rest.bean;

/**Bean class for a recurring payment schedule.
 * 
 *
 */
public class RecurringScheduleBean {

	private boolean recurring;
	/**
	 * Boxed Integer, so it can be null when no count is given, unlike the two boolean flags, which
	 * default to false.
	 */
	private Integer noOfPayments;
	private boolean unlimited;
	private String frequency;
	
	public boolean isRecurring() {
		return recurring;
	}
	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}
	public Integer getNoOfPayments() {
		return noOfPayments;
	}
	public void setNoOfPayments(Integer noOfPayments) {
		this.noOfPayments = noOfPayments;
	}
	public boolean isUnlimited() {
		return unlimited;
	}
	public void setUnlimited(boolean unlimited) {
		this.unlimited = unlimited;
	}
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	
	/**The Constructor
	 */
	protected RecurringScheduleBean(Init<?> init) {
		// Each Init field is copied once here, so later setter calls on the Init do not affect
		// this bean.
		this.recurring = init.recurring;
		this.noOfPayments = init.noOfPayments;
		this.unlimited = init.unlimited;
		this.frequency = init.frequency;
	}
	
	/**
	 * T is the concrete Init subclass, so each setter returns T and chained calls keep subclass
	 * methods available.
	 */
	public static abstract class Init<T extends Init<T>> {
		boolean recurring;
		Integer noOfPayments;
		boolean unlimited;
		String frequency;
		
		protected Init() {
		}
		
		/**
		 * A concrete subclass returns this here, and every setter relies on it to return the right
		 * type for chaining.
		 */
		protected abstract T self();
		
		public T setRecurring(boolean recurring) {
			this.recurring = recurring;
			return self();
		}
		public T setUnlimited(boolean unlimited) {
			this.unlimited = unlimited;
			return self();
		}
		public T setNoOfPayments(Integer noOfPayments) {
			this.noOfPayments = noOfPayments;
			return self();
		}
		public T setFrequency(String frequency) {
			this.frequency = frequency;
			return self();
		}
		public RecurringScheduleBean create() {
			return new RecurringScheduleBean(this);
		}
	}
}
