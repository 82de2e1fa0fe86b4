/*
 * Android Binder that carries a reference to its owning TrustDefenderMobileService.
 */
package com.elledor.mobile.android.services;

import android.os.Binder;

public final class TrustDefenderBinder extends Binder {
    final TrustDefenderMobileService service;

    public TrustDefenderBinder(final TrustDefenderMobileService service) {
        this.service = service;
    }
}
