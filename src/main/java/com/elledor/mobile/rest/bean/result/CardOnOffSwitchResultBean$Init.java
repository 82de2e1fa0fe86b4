package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CardStatusBean;
import com.elledor.mobile.rest.bean.ImageBean;

import java.util.ArrayList;

/**
 * Unset fields stay null, and history is null unless set or added to.
 */
public abstract class CardOnOffSwitchResultBean$Init<T extends CardOnOffSwitchResultBean$Init<T>> extends ResultBean$Init<T> {
    CardStatusBean cardStatus;
    ImageBean cardImage;
    ArrayList<HistoryBean> history;

    protected CardOnOffSwitchResultBean$Init() {
    }

    public T setCardStatus(CardStatusBean cardStatus) {
        this.cardStatus = cardStatus;
        return self();
    }

    public T setCardImage(ImageBean cardImage) {
        this.cardImage = cardImage;
        return self();
    }

    public T setHistory(ArrayList<HistoryBean> history) {
        this.history = history;
        return self();
    }

    /**
     * Lazy creation lets addHistory start a chain on a fresh builder. Repeated calls append in
     * call order and keep duplicates.
     */
    public T addHistory(HistoryBean history) {
        if (this.history == null) {
            this.history = new ArrayList<HistoryBean>();
        }
        this.history.add(history);
        return self();
    }

    @Override
    public CardOnOffSwitchResultBean create() {
        return new CardOnOffSwitchResultBean(this);
    }
}
