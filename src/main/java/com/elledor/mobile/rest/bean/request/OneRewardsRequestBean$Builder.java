package com.elledor.mobile.rest.bean.request;

/**
 * Concrete builder; self() returns this so chained setters keep this type.
 */
public class OneRewardsRequestBean$Builder extends OneRewardsRequestBean$Init<OneRewardsRequestBean$Builder> {
    @Override
    protected OneRewardsRequestBean$Builder self() {
        return this;
    }
}
