package com.elledor.mobile.android;

import com.elledor.mobile.android.network.HttpMethod;

public interface RequestConstants {
    /**
     * Interface fields are implicitly public static final.
     */
    final HttpMethod defaultMethod = HttpMethod.POST;

    /** The bank's web services; the system property elledor.rest.base points a run elsewhere. */
    final String REST_BASE = System.getProperty("elledor.rest.base", "https://webservices.banking.example/rest");
}
