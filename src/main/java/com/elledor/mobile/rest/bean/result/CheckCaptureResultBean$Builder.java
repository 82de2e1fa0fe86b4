package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder; self() returns this so chained setters keep this type.
 */
public class CheckCaptureResultBean$Builder extends CheckCaptureResultBean$Init<CheckCaptureResultBean$Builder> {
    @Override
    protected CheckCaptureResultBean$Builder self() {
        return this;
    }
}
