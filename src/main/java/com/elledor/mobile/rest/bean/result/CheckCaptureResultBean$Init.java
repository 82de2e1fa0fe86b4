package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CheckInfoBean;
import com.elledor.mobile.rest.bean.ImageBean;
import com.elledor.mobile.rest.bean.TransactionItemBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * Unset fields stay null and hasMore stays false. Lists and dates pass to the bean by reference.
 */
public abstract class CheckCaptureResultBean$Init<T extends CheckCaptureResultBean$Init<T>> extends ResultBean$Init<T> {
    CheckInfoBean checkInfo;
    ArrayList<TransactionItemBean> deposits;
    Date startDate;
    Date endDate;
    boolean hasMore = false;
    ArrayList<ImageBean> checkImages;
    ImageBean checkImage;

    protected CheckCaptureResultBean$Init() {
    }

    public T setCheckImages(ArrayList<ImageBean> checkImages) {
        this.checkImages = checkImages;
        return self();
    }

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

    /**
     * The parameter is named info, but it sets checkInfo.
     */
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
     * Redeclared abstract, so each concrete builder must still supply self().
     */
    @Override
    protected abstract T self();
}
