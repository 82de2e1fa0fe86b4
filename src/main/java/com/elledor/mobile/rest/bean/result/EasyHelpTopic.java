/*
 * Holds one help topic as three plain strings plus the EasyHelpBean that leads to it. Each value
 * is only stored and returned by its setter and getter, with no parsing, so the date stays text in
 * whatever form it was set.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.EasyHelpBean;

/**
 * One EasyHelp topic: summary, HTML description, update date and the search that opens it.
 */
public class EasyHelpTopic {

	private String summary;
	private String description;
	private String updatedDate;
	private EasyHelpBean search;

	public EasyHelpTopic() {
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate) {
		this.updatedDate = updatedDate;
	}

	public EasyHelpBean getSearch() {
		return search;
	}

	public void setSearch(EasyHelpBean search) {
		this.search = search;
	}
}
