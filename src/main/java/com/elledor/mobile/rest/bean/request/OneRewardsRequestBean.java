package com.elledor.mobile.rest.bean.request;

/**
 * Adds no fields; only the base authentication and application data are carried.
 */
public class OneRewardsRequestBean extends RequestBean {
    public OneRewardsRequestBean() {
    }


    protected OneRewardsRequestBean(OneRewardsRequestBean$Init<?> builder) {
        super(builder);
    }
}
