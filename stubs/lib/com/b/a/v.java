package com.b.a;

/**
 * Stand-in for the status codes of the device-profiling SDK (com.b.a) that TrustDefenderProfiler
 * drives; no package registry serves it. Only the status the app checks for.
 */
public enum v {
	THM_OK
}
