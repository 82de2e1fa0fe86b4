/*
 * A three-valued state; App starts its service state at UNKNOWN.
 */
package com.elledor.mobile.android;

enum EnabledState {
	ENABLED, DISABLED, UNKNOWN
}
