package com.elledor.mobile.android.ui.util;

/**
 * Simple abstraction of a callback used for returning asyncronous results.
 */
public interface ResultCallback<T> {
    /**
     * @param result
     *            The result returned from a successful operation.
     */
    public void onSuccess(T result);

    /**
     * @param ex
     *            The exception thrown from a failed operation.
     */
    public void onError(Exception ex);
}
