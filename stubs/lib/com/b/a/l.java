package com.b.a;

/**
 * Stand-in for the completion callback of the device-profiling SDK (com.b.a) that
 * TrustDefenderProfiler drives: told the status once a profile is done.
 */
public interface l {
	void a(v status);
}
