package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.AuthenticationBean;

/**
 * T is the concrete builder type. Every setter returns self(), so base and subclass setters can be
 * mixed in one chain.
 */
public abstract class RequestBean$Init<T extends RequestBean$Init<T>> {
    protected AuthenticationBean authentication;
    protected ApplicationRequestBean application;

    protected RequestBean$Init() {
    }

    public T setAuthentication(AuthenticationBean authentication) {
        this.authentication = authentication;
        return self();
    }

    public T setApplication(ApplicationRequestBean application) {
        this.application = application;
        return self();
    }

    public RequestBean create() {
        return new RequestBean(this);
    }

    /**
     * Each concrete builder must return this. Returning another object would route later chained
     * calls to that object.
     */
    protected abstract T self();
}
