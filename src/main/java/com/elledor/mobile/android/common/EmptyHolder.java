/*
 * Declares a final class with no state and only an empty public constructor.
 */
package com.elledor.mobile.android.common;

public final class EmptyHolder {

	public EmptyHolder() {
	}
}
