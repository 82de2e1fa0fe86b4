/*
 * Result of a check capture: check details, a set of deposits bounded by start and end dates with
 * a hasMore flag, a list of check images, a single check image and the submitted deposit. Builder
 * collects every field except submittedDep, and create() copies them through the protected
 * constructor; submittedDep can only be filled through its setter afterwards. Lists and dates are
 * copied by reference, so they stay shared with the builder.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CheckInfoBean;
import com.elledor.mobile.rest.bean.ImageBean;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;
import java.util.Date;

public class CheckCaptureResultBean extends ResultBean {
    private CheckInfoBean checkInfo;
    private ArrayList<TransactionItemBean> deposits;
    private Date startDate;
    private Date endDate;
    private TransactionItemBean submittedDep;
    /**
     * False unless set; the builder's field repeats the same default, so a built bean that never
     * got setHasMore also reports false.
     */
    private boolean hasMore = false;
    /**
     * checkImages and checkImage are independent fields; neither getter derives one from the
     * other.
     */
    private ArrayList<ImageBean> checkImages;
    private ImageBean checkImage;

    public CheckCaptureResultBean() {
    }

    protected CheckCaptureResultBean(Init<?> builder) {
        // super(builder) runs first so ResultBean.Init fills the inherited part; the seven
        // assignments that follow match Init's seven fields one to one.
        super(builder);
        this.checkInfo = builder.checkInfo;
        this.deposits = builder.deposits;
        this.endDate = builder.endDate;
        this.startDate = builder.startDate;
        this.hasMore = builder.hasMore;
        this.checkImages = builder.checkImages;
        this.checkImage = builder.checkImage;
    }

    public TransactionItemBean getSubmittedDep() {
        return submittedDep;
    }

    public void setSubmittedDep(TransactionItemBean submittedDep) {
        this.submittedDep = submittedDep;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<TransactionItemBean> getDeposits() {
        return deposits;
    }

    public void setDeposits(ArrayList<TransactionItemBean> deposits) {
        this.deposits = deposits;
    }

    public CheckInfoBean getCheckInfo() {
        return checkInfo;
    }

    public void setCheckInfo(CheckInfoBean checkInfo) {
        this.checkInfo = checkInfo;
    }

    public ArrayList<ImageBean> getCheckImages() {
        return checkImages;
    }

    public void setCheckImages(ArrayList<ImageBean> checkImages) {
        this.checkImages = checkImages;
    }

    public ImageBean getCheckImage() {
        return checkImage;
    }

    public void setCheckImage(ImageBean checkImage) {
        this.checkImage = checkImage;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {
        CheckInfoBean checkInfo;
        ArrayList<TransactionItemBean> deposits;
        Date startDate;
        Date endDate;
        boolean hasMore = false;
        ArrayList<ImageBean> checkImages;
        ImageBean checkImage;

        protected Init() {
        }

        public T setCheckImages(ArrayList<ImageBean> checkImages) {
            this.checkImages = checkImages;
            return self();
        }

        /**
         * Start and end dates are stored as given; nothing here checks that start precedes end or
         * that either is non-null.
         */
        public T setStartDate(Date startDate) {
            this.startDate = startDate;
            return self();
        }

        public T setEndDate(Date endDate) {
            this.endDate = endDate;
            return self();
        }

        public T setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
            return self();
        }

        public T setDeposits(ArrayList<TransactionItemBean> deposits) {
            this.deposits = deposits;
            return self();
        }

        public T setCheckInfo(CheckInfoBean info) {
            this.checkInfo = info;
            return self();
        }

        public T setCheckImage(ImageBean checkImage) {
            this.checkImage = checkImage;
            return self();
        }

        @Override
        public CheckCaptureResultBean create() {
            return new CheckCaptureResultBean(this);
        }

        /**
         * Redeclared abstract so each concrete builder must still supply itself, as Builder does.
         */
        @Override
        protected abstract T self();
    }
}
