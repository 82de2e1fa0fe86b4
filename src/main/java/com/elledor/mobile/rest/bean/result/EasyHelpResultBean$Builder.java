package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder; self() returns this to close the generic chain.
 */
public class EasyHelpResultBean$Builder extends EasyHelpResultBean$Init<EasyHelpResultBean$Builder> {
    @Override
    protected EasyHelpResultBean$Builder self() {
        return this;
    }
}
