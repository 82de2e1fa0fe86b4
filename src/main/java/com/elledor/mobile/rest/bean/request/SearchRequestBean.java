/*
 * Holds a start and end date for a history search, filled by setters or by the chained Builder.
 * Unlike the request beans it extends nothing, so its Init is a standalone self-typed base.
 */
package com.elledor.mobile.rest.bean.request;

import java.util.Date;

/**
 * Date range of a history search, nested in a request.
 */
public class SearchRequestBean {

	private Date startDate;
	private Date endDate;

	public SearchRequestBean() {
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Both dates are taken as given, with null kept and no check that start comes before end. The
	 * bean and the builder share the same Date objects, so changing one after create() changes the
	 * bean.
	 */
	protected SearchRequestBean(Init<?> init) {
		this.startDate = init.startDate;
		this.endDate = init.endDate;
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> {
		Date startDate;
		Date endDate;

		protected Init() {
		}

		public T setStartDate(Date startDate) {
			this.startDate = startDate;
			return self();
		}

		public T setEndDate(Date endDate) {
			this.endDate = endDate;
			return self();
		}

		public SearchRequestBean create() {
			return new SearchRequestBean(this);
		}

		protected abstract T self();
	}
}
