package com.google.android.apps.analytics;

/**
 * Stand-in for the analytics SDK's internal connection callback that v.java reports to: the
 * connection must be closed, the server answered with an error status, a hit was delivered.
 */
interface w {
	void a();

	void a(int statusCode);

	void b();
}
