package com.elledor.mobile.android.common;

/**
 * Callback interface for invoking an action 
 */
public interface OnCompleteListener {
	/**
	 * Called when the loop completes
	 */
	void onComplete();
}
