/*
 * Result of a card on/off switch: the card's status, its image and a list of history entries, on
 * top of ResultBean's fields. It is filled either through setters and addHistory on the bean or
 * through Builder, whose setters and addHistory collect the same values before create() passes
 * them to the protected constructor.
 */
package com.elledor.mobile.rest.bean.result;

import com.elledor.mobile.rest.bean.CardStatusBean;
import com.elledor.mobile.rest.bean.ImageBean;

import java.util.ArrayList;

public class CardOnOffSwitchResultBean extends ResultBean {
    private CardStatusBean cardStatus;
    private ImageBean cardImage;
    private ArrayList<HistoryBean> history;

    public CardOnOffSwitchResultBean() {

    }

    public CardStatusBean getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(CardStatusBean cardStatus) {
        this.cardStatus = cardStatus;
    }

    public ImageBean getCardImage() {
        return cardImage;
    }

    public void setCardImage(ImageBean cardImage) {
        this.cardImage = cardImage;
    }

    public ArrayList<HistoryBean> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<HistoryBean> history) {
        this.history = history;
    }

    /**
     * Creates the list on first use, so it works on a fresh bean; otherwise it appends to whatever
     * list is held, including one handed in by setHistory or the builder.
     */
    public void addHistory(HistoryBean history) {
        if (this.history == null) {
            this.history = new ArrayList<HistoryBean>();
        }
        this.history.add(history);
    }

    protected CardOnOffSwitchResultBean(Init<?> builder) {
        super(builder);
        this.cardStatus = builder.cardStatus;
        this.cardImage = builder.cardImage;
        // The history list is taken by reference, so entries added through the builder's
        // addHistory after create() also land here.
        this.history = builder.history;
    }

    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    public static abstract class Init<T extends Init<T>> extends ResultBean.Init<T> {
        CardStatusBean cardStatus;
        ImageBean cardImage;
        ArrayList<HistoryBean> history;

        protected Init() {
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

        public T addHistory(HistoryBean history) {
            // Same lazy creation as the bean's addHistory; repeated calls keep appending, so
            // duplicates are kept, in call order.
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
}
