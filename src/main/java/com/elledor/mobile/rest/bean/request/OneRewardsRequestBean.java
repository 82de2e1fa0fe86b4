/*
 * Request with no fields beyond RequestBean's authentication and application; its Builder and Init
 * exist so that create() yields this type, and the protected constructor just hands the builder to
 * RequestBean.
 */
package com.elledor.mobile.rest.bean.request;

public class OneRewardsRequestBean extends RequestBean {
    public OneRewardsRequestBean() {
    }


    protected OneRewardsRequestBean(Init<?> builder) {
        super(builder);
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {
        protected Init() {
        }

        @Override
        public OneRewardsRequestBean create(){
            return new OneRewardsRequestBean(this);
        }
    }
}
