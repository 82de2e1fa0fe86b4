package com.elledor.mobile.rest.bean.request;

/**
 * self() returns this so chained setters keep this builder type.
 */
public class TermAcceptRequestBean$Builder extends TermAcceptRequestBean$Init<TermAcceptRequestBean$Builder> {
    @Override
    protected TermAcceptRequestBean$Builder self() {
        return this;
    }
}
