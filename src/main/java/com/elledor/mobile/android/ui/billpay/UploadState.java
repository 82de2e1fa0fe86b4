/*
 * Upload progress of one check image side: finished, in progress, or failed.
 */
package com.elledor.mobile.android.ui.billpay;

public enum UploadState {
	DONE, SUBMITING, FAILED
}
