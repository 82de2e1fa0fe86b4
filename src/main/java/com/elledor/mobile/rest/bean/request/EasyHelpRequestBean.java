package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.EasyHelpBean;

/**
 * EasyHelp request: a key for a topic list, or a search.
 */
public class EasyHelpRequestBean extends RequestBean {

	private String key;
	private EasyHelpBean search;

	public EasyHelpRequestBean() {
		super();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public EasyHelpBean getSearch() {
		return search;
	}

	public void setSearch(EasyHelpBean search) {
		this.search = search;
	}
}
