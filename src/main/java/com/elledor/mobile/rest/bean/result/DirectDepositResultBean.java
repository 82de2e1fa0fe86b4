/*
 * Result wrapping one direct-deposit bean on top of ResultBean's fields, filled through its setter
 * after the no-argument constructor; it has no builder.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.DirectDepositBean;

public class DirectDepositResultBean extends ResultBean {
    private DirectDepositBean directDepositInfo;

    public DirectDepositResultBean() {
    }

    public DirectDepositBean getDirectDepositInfo() {
        return directDepositInfo;
    }

    public void setDirectDepositInfo(DirectDepositBean directDepositInfo) {
        this.directDepositInfo = directDepositInfo;
    }

}
