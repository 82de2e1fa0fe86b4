package com.elledor.mobile.android.services;

import java.util.TimerTask;

final class TrustDefenderTimerTask extends TimerTask {
    final TrustDefenderMobileService service;

    TrustDefenderTimerTask(final TrustDefenderMobileService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Once the session timer stops, this calls cancelProfile() and cancels itself so it does not
        // run again.
        if (service.app.getSessionTimer().isValid()) {
            service.profiler.startProfile();
        } else {
            service.profiler.cancelProfile();
            cancel();
        }
    }

    @Override
    public final boolean cancel() {
        return super.cancel();
    }
}
