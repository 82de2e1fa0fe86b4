/*
 * Request that adds a terms-acceptance date to RequestBean's fields, set either through setTcDate
 * or through Builder, whose create() returns this type.
 */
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

    protected TermAcceptRequestBean(Init<?> builder) {
        super(builder);
        // Stores the same Date reference the builder held; Date is mutable, so later changes to
        // that object show through in this bean.
        this.tcDate = builder.tcDate;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {
        Date tcDate;

        protected Init() {
        }

        public T setTcDate(Date tcDate) {
            this.tcDate = tcDate;
            return self();
        }

        @Override
        public TermAcceptRequestBean create() {
            return new TermAcceptRequestBean(this);
        }
    }
}
