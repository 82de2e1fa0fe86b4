/*
 * Base request holding authentication and application, either set directly or built through Init,
 * whose setters return self() typed as the concrete builder. Each subclass constructor calls
 * super(builder) to copy these two fields before it reads its own.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.AuthenticationBean;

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


    protected RequestBean(Init<?> builder) {
        this.authentication = builder.authentication;
        this.application = builder.application;
    }

    public static class Builder extends Init<Builder> {
        /**
         * Protected, so only this package or a subclass can instantiate the plain builder; the
         * public subclass builders get public default constructors instead.
         */
        protected Builder() {
        }

        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> {
        protected AuthenticationBean authentication;
        protected ApplicationRequestBean application;

        protected Init() {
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
         * Each concrete Builder returns itself here, and every setter relies on it to return T.
         */
        protected abstract T self();
    }
}
