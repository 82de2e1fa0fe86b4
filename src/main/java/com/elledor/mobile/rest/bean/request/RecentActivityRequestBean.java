package com.elledor.mobile.rest.bean.request;

import java.util.Date;

/**
 * Recent activity page request. endDate is null for the first page, else the last date shown.
 */
public class RecentActivityRequestBean extends RequestBean {

	private Date endDate;

	public RecentActivityRequestBean() {
		super();
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	protected RecentActivityRequestBean(Init<?> init) {
		super(init);
	}

	public static class Builder extends Init<Builder> {
		@Override
		protected Builder self() {
			return this;
		}
	}

	public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {

		protected Init() {
		}

		@Override
		public RecentActivityRequestBean create() {
			return new RecentActivityRequestBean(this);
		}
	}
}
