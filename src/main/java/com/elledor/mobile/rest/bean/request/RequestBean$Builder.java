package com.elledor.mobile.rest.bean.request;

public class RequestBean$Builder extends RequestBean$Init<RequestBean$Builder> {
    /**
     * The constructor is protected, so only this package and subclasses can create this builder
     * directly.
     */
    protected RequestBean$Builder() {
    }

    @Override
    protected RequestBean$Builder self() {
        return this;
    }
}
