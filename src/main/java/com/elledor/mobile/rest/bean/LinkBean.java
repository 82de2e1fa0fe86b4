/*
 * Pairs a display label with a URI string, both null until set and stored without checks.
 */
package com.elledor.mobile.rest.bean;

/**
 * A labelled link.
 */
public class LinkBean {

	private String label;
	private String uri;

	public LinkBean() {
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
