package com.a.a;

import android.content.Context;

/**
 * Stand-in for the start-up library (com.a.a) whose session SplashActivity starts; no package
 * registry serves it. It only notes when the first session was started.
 */
public final class d {

	private static long sessionStart;

	private d() {
	}

	/** Starts the library's session; later calls keep the first start. */
	public static synchronized void a(Context context) {
		if (sessionStart == 0) {
			sessionStart = System.currentTimeMillis();
		}
	}
}
