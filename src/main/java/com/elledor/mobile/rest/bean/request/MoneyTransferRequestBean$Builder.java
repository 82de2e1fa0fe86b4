package com.elledor.mobile.rest.bean.request;

/**
 * Concrete builder. Because self() returns this, every inherited setter returns this builder type.
 */
public class MoneyTransferRequestBean$Builder extends MoneyTransferRequestBean$Init<MoneyTransferRequestBean$Builder> {
    @Override
    protected MoneyTransferRequestBean$Builder self() {
        return this;
    }
}
