/*
 * Result of a bill-pay image capture holding an address and a payee, filled only through setters
 * since it has no builder; both stay null until set.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.AddressInfoBean;
import com.elledor.mobile.rest.bean.RecipientBean;

public class BillPayImageCaptureResultBean extends ResultBean {
    private AddressInfoBean address;
    private RecipientBean payee;

    public AddressInfoBean getAddress() {
        return address;
    }

    public void setAddress(AddressInfoBean address) {
        this.address = address;
    }

    public RecipientBean getPayee() {
        return payee;
    }

    public void setPayee(RecipientBean payee) {
        this.payee = payee;
    }

}
