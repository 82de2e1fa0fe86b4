package com.elledor.mobile.rest.bean.request;

import java.util.Date;

public abstract class TermAcceptRequestBean$Init<T extends TermAcceptRequestBean$Init<T>> extends RequestBean$Init<T> {
    Date tcDate;

    protected TermAcceptRequestBean$Init() {
    }

    public T setTcDate(Date tcDate) {
        this.tcDate = tcDate;
        return self();
    }

    /**
     * Covariant override so create() returns a TermAcceptRequestBean rather than a RequestBean.
     */
    @Override
    public TermAcceptRequestBean create() {
        return new TermAcceptRequestBean(this);
    }
}
