package com.elledor.mobile.rest.bean.result;

/**
 * One card on/off change: when, through which channel, and whether it was "on" or "off".
 */
public class HistoryBean {

	private String date;
	private String channel;
	private String type;

	public HistoryBean() {
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
