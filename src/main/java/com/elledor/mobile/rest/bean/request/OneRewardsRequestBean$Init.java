package com.elledor.mobile.rest.bean.request;

public abstract class OneRewardsRequestBean$Init<T extends OneRewardsRequestBean$Init<T>> extends RequestBean$Init<T> {
    protected OneRewardsRequestBean$Init() {
    }

    /**
     * Covariant override so the chain ends in a OneRewardsRequestBean.
     */
    @Override
    public OneRewardsRequestBean create(){
        return new OneRewardsRequestBean(this);
    }
}
