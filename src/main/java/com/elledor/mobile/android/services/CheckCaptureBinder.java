/*
 * Returned to bound clients so they can reach the CheckCaptureUploadImageService instance directly
 * through getService.
 */
package com.elledor.mobile.android.services;

import android.os.Binder;

public final class CheckCaptureBinder extends Binder {
	final CheckCaptureUploadImageService service;
	
	public CheckCaptureBinder(CheckCaptureUploadImageService service) {
		this.service = service;
	}
    /** method for clients */
    public final CheckCaptureUploadImageService getService() {
        return service;
    }
}
