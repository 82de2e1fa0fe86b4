package com.elledor.mobile.android;

import com.elledor.mobile.android.network.HttpMethod;

public interface RequestConstants {
    /**
     * Interface fields are implicitly public static final.
     */
    final HttpMethod defaultMethod = HttpMethod.POST;
}
