package com.b.a;

import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the client of the device-profiling SDK (com.b.a) that TrustDefenderProfiler drives;
 * no package registry serves it. It profiles nothing: each profile request makes a new random
 * session id, answers THM_OK and tells the listener so.
 */
public class u {

	/** Version of the SDK, logged by the caller. */
	public static String b = "stand-in";

	private l listener;
	private String sessionId;

	public u() {
	}

	/** Prepares the client for a new profile. */
	public void a() {
		sessionId = null;
	}

	/** The checks the profile is to carry; nothing is checked here. */
	public void a(List<String> options) {
	}

	/** The listener told when a profile completes. */
	public void a(l listener) throws InterruptedException {
		this.listener = listener;
	}

	/** Starts a profile for the given organisation, host and page; returns its status. */
	public v a(Context context, String orgId, String host, String url) {
		sessionId = UUID.randomUUID().toString().replace("-", "");
		if (listener != null) {
			listener.a(v.THM_OK);
		}
		return v.THM_OK;
	}

	/** Id of the current profile session, or null before a profile has started. */
	public String b() {
		return sessionId;
	}

	/** Cancels the current profile. */
	public void c() {
	}
}
