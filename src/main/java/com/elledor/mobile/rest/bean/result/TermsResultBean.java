package com.elledor.mobile.rest.bean.result;

import java.util.Date;

/**
 * Whether the stored terms are out of date, and the date of the current terms.
 */
public class TermsResultBean extends ResultBean {

	private boolean expired;
	private Date currentDate;

	public TermsResultBean() {
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}
}
