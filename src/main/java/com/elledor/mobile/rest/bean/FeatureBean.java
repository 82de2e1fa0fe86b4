package com.elledor.mobile.rest.bean;

/**
 * One feature of the application, with whether it is available and the message shown when not.
 */
public class FeatureBean {

	private String featureName;
	private boolean available;
	private String message;

	public FeatureBean() {
	}

	public String getFeatureName() {
		return featureName;
	}

	public void setFeatureName(String featureName) {
		this.featureName = featureName;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
