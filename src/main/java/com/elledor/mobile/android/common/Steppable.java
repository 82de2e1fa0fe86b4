package com.elledor.mobile.android.common;

/**
 * Steppables are actions which repeatedly be performed when an iterator
 * block is finished.
 */
public interface Steppable {

}
