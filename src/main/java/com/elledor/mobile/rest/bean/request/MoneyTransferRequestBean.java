/*
 * Carries a money-transfer request: RequestBean's authentication and application parts plus a
 * transfer action, a history search and a flag saying whether history is wanted. It can be filled
 * through setters after the no-argument constructor, or assembled with Builder, whose chained
 * setters collect values into package-level fields that the protected constructor then copies in
 * one pass. The builder's create() returns this type, so a chain started from new
 * MoneyTransferRequestBean.Builder() ends in a MoneyTransferRequestBean.
 */
package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.MoneyTransferActionBean;

public class MoneyTransferRequestBean extends RequestBean {
    private boolean showHistory;
    private MoneyTransferActionBean transfer;
    private SearchRequestBean history;

    public MoneyTransferRequestBean() {
    }

    public boolean isShowHistory() {
        return showHistory;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    public MoneyTransferActionBean getTransfer() {
        return transfer;
    }

    public void setTransfer(MoneyTransferActionBean transfer) {
        this.transfer = transfer;
    }

    public SearchRequestBean getHistory() {
        return history;
    }

    public void setHistory(SearchRequestBean history) {
        this.history = history;
    }

    /**
     * Accepts any Init subclass. super(builder) fills authentication and application first, then
     * the three fields are copied by reference, so the transfer and history objects stay shared
     * with the builder.
     */
    protected MoneyTransferRequestBean(Init<?> builder) {
        super(builder);
        this.showHistory = builder.showHistory;
        this.transfer = builder.transfer;
        this.history = builder.history;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    /**
     * The self type T lets setters inherited from RequestBean.Init return this builder type, so chains
     * keep their type.
     */
    public static abstract class Init<T extends Init<T>> extends RequestBean.Init<T> {
        boolean showHistory;
        MoneyTransferActionBean transfer;
        SearchRequestBean history;

        protected Init() {
        }

        public T setShowHistory(boolean showHistory) {
            this.showHistory = showHistory;
            return self();
        }

        public T setTransfer(MoneyTransferActionBean transfer) {
            this.transfer = transfer;
            return self();
        }

        public T setHistory(SearchRequestBean history) {
            this.history = history;
            return self();
        }

        @Override
        public MoneyTransferRequestBean create() {
            return new MoneyTransferRequestBean(this);
        }
    }
}
