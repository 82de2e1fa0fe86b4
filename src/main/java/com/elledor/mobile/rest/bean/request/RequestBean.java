package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.AuthenticationBean;

/**
 * Base of every request bean: each request carries authentication and application data.
 */
public class RequestBean {
    private AuthenticationBean authentication;
    private ApplicationRequestBean application;

    public RequestBean() {
    }

    public AuthenticationBean getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationBean authentication) {
        this.authentication = authentication;
    }

    public ApplicationRequestBean getApplication() {
        return application;
    }

    public void setApplication(ApplicationRequestBean application) {
        this.application = application;
    }


    /**
     * Called by subclass constructors through super. It copies the builder's references, so later
     * builder setter calls do not reassign this bean's fields.
     */
    protected RequestBean(RequestBean$Init<?> builder) {
        this.authentication = builder.authentication;
        this.application = builder.application;
    }
}
