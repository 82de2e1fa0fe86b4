package com.elledor.mobile.rest.bean.request;

/**
 * ATM search: the list of states, or the ATMs of one state, within an index range.
 */
public class ATMLocatorRequestBean extends RequestBean {

	private boolean stateList;
	private int startIndex;
	private int endIndex;
	private String state;

	public ATMLocatorRequestBean() {
		super();
	}

	public boolean isStateList() {
		return stateList;
	}

	public void setStateList(boolean stateList) {
		this.stateList = stateList;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
