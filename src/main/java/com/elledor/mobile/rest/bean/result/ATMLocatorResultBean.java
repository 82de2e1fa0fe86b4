/*
 * Holds an ATM search result as an array of state names, a list of ATMValueObject entries and a
 * list of links, all null until set. The getters return the stored array and lists themselves, so
 * callers see and can change the bean's own data.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.LinkBean;

import java.util.ArrayList;

/**
 * ATM search result: the list of states, the ATMs found and links to show.
 */
public class ATMLocatorResultBean extends ResultBean {

	/**
	 * A plain array, so its length is fixed once it is set.
	 */
	private String[] stateList;
	private ArrayList<ATMValueObject> atms;
	private ArrayList<LinkBean> links;

	public ATMLocatorResultBean() {
	}

	public String[] getStateList() {
		return stateList;
	}

	public void setStateList(String[] stateList) {
		this.stateList = stateList;
	}

	public ArrayList<ATMValueObject> getAtms() {
		return atms;
	}

	public void setAtms(ArrayList<ATMValueObject> atms) {
		this.atms = atms;
	}

	public ArrayList<LinkBean> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<LinkBean> links) {
		this.links = links;
	}

	/**
	 * One ATM: status, location lines, description and school name.
	 */
	public static class ATMValueObject {

		/**
		 * ATMValueObject is static, so it can be created on its own without an
		 * ATMLocatorResultBean instance. Its four fields are null until set.
		 */
		private String status;
		private ArrayList<String> location;
		private String description;
		private String schoolName;

		public ATMValueObject() {
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public ArrayList<String> getLocation() {
			return location;
		}

		public void setLocation(ArrayList<String> location) {
			this.location = location;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}
	}
}
