package com.google.android.apps.analytics;

/**
 * Stand-in for the analytics SDK's internal settings singleton that v.java reads its debug flag
 * from. Debug logging is off.
 */
final class i {

	private static final i instance = new i();

	private i() {
	}

	static i a() {
		return instance;
	}

	boolean d() {
		return false;
	}
}
