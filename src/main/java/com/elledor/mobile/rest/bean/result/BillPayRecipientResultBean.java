/*
 * Bill-pay recipient result with a list of recipients, a single recipient and a hasRecipient flag,
 * filled through setters only.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.BillPayRecipientBean;

import java.util.ArrayList;

public class BillPayRecipientResultBean extends ResultBean {

    private ArrayList<BillPayRecipientBean> recipients;
    private BillPayRecipientBean recipient;
    /**
     * Kept apart from recipient: nothing here updates it when recipient is set or cleared, so
     * callers must keep the two in step.
     */
    private boolean hasRecipient;

    public ArrayList<BillPayRecipientBean> getRecipients() {
        return recipients;
    }

    public void setRecipients(ArrayList<BillPayRecipientBean> recipients) {
        this.recipients = recipients;
    }


    public BillPayRecipientBean getRecipient() {
        return recipient;
    }

    public void setRecipient(BillPayRecipientBean recipient) {
        this.recipient = recipient;
    }

    public boolean isHasRecipient() {
        return hasRecipient;
    }

    public void setHasRecipient(boolean hasRecipient) {
        this.hasRecipient = hasRecipient;
    }

}
