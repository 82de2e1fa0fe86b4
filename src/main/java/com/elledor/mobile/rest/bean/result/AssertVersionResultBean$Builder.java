package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder; self() returns this so chained setters keep this type.
 */
public class AssertVersionResultBean$Builder extends AssertVersionResultBean$Init<AssertVersionResultBean$Builder> {
    @Override
    protected AssertVersionResultBean$Builder self() {
        return this;
    }
}
