/*
 * Holds a title, a list of links and a map of texts keyed by label. The getters return the stored
 * list and map themselves, so changes made through them show in the bean.
 */
package com.elledor.mobile.rest.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Message for the customer given at login: a title, links and labelled texts.
 */
public class CustomerMessageBean {

	private String title;
	private ArrayList<LinkBean> links;
	private HashMap<String, String> messages;

	public CustomerMessageBean() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<LinkBean> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<LinkBean> links) {
		this.links = links;
	}

	public HashMap<String, String> getMessages() {
		return messages;
	}

	public void setMessages(HashMap<String, String> messages) {
		this.messages = messages;
	}
}
