package com.elledor.mobile.android.services;

import java.util.TimerTask;

final class TrustDefenderTimerTask extends TimerTask {
    final TrustDefenderMobileService service;

    TrustDefenderTimerTask(final TrustDefenderMobileService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Once the session timer stops, this calls profiler.c() and cancels itself so it does not
        // run again.
        if (service.app.getSessionTimer().isRunning()) {
            service.profiler.b();
        } else {
            service.profiler.c();
            cancel();
        }
    }

    @Override
    public final boolean cancel() {
        return super.cancel();
    }
}
