package com.elledor.mobile.rest.bean.request;

import java.util.Date;

public class TermAcceptRequestBean extends RequestBean {

    private Date tcDate;

    public Date getTcDate() {
        return tcDate;
    }

    public void setTcDate(Date tcDate) {
        this.tcDate = tcDate;
    }

    public TermAcceptRequestBean() {

    }

    /**
     * super fills the base fields first; then the builder's Date reference is taken, shared and
     * not cloned.
     */
    protected TermAcceptRequestBean(TermAcceptRequestBean$Init<?> builder) {
        super(builder);
        this.tcDate = builder.tcDate;
    }

}
