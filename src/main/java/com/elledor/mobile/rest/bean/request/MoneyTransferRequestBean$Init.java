package com.elledor.mobile.rest.bean.request;

import com.elledor.mobile.rest.bean.MoneyTransferActionBean;

/**
 * The self type T lets setters inherited from RequestBean$Init return this builder type, so chains
 * keep their type.
 */
public abstract class MoneyTransferRequestBean$Init<T extends MoneyTransferRequestBean$Init<T>> extends RequestBean$Init<T> {
    boolean showHistory;
    MoneyTransferActionBean transfer;
    SearchRequestBean history;

    protected MoneyTransferRequestBean$Init() {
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

    /**
     * Covariant override: create() yields a MoneyTransferRequestBean rather than a plain
     * RequestBean.
     */
    @Override
    public MoneyTransferRequestBean create() {
        return new MoneyTransferRequestBean(this);
    }
}
