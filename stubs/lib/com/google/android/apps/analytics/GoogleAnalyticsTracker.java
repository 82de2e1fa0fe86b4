package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's tracker (com.google.android.apps.analytics), which no package
 * registry serves. It sends nothing: it keeps the page views and events it is given, in order.
 * Calls come from background threads, so every member is synchronized.
 */
public class GoogleAnalyticsTracker {

	private static GoogleAnalyticsTracker instance;

	private final List<String> pageViews = new ArrayList<String>();
	private final List<String> events = new ArrayList<String>();

	private GoogleAnalyticsTracker() {
	}

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/** There is no server session to start. */
	public synchronized void startNewSession(String accountId, Context context) {
	}

	/** Custom variables only label the hits sent, and none are sent here. */
	public synchronized void setCustomVar(int index, String name, String value) {
	}

	/** Custom variables only label the hits sent, and none are sent here. */
	public synchronized void setCustomVar(int index, String name, String value, int scope) {
	}

	public synchronized void trackPageView(String page) {
		pageViews.add(page);
	}

	/** Kept as "category/action/label/value". */
	public synchronized void trackEvent(String category, String action, String label, int value) {
		events.add(category + "/" + action + "/" + label + "/" + value);
	}

	/** The page views tracked so far, oldest first. */
	public synchronized List<String> getPageViews() {
		return new ArrayList<String>(pageViews);
	}

	/** The events tracked so far, oldest first. */
	public synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
