package com.elledor.mobile.rest.bean.result;

/**
 * Concrete builder; self() returns this to close the generic chain.
 */
public class CardOnOffSwitchResultBean$Builder extends CardOnOffSwitchResultBean$Init<CardOnOffSwitchResultBean$Builder> {
    @Override
    protected CardOnOffSwitchResultBean$Builder self() {
        return this;
    }
}
