package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder; self() returns this to close the generic chain.
 */
public class ApplicationResultBean$Builder extends ApplicationResultBean$Init<ApplicationResultBean$Builder> {
    @Override
    protected ApplicationResultBean$Builder self() {
        return this;
    }
}
