package com.elledor.mobile.android.ui;

import com.elledor.mobile.rest.bean.CardStatusBean;
import com.elledor.mobile.android.ui.util.HistoryData;

import java.util.HashMap;

/**
 * Holds the screen's data. The constructor gives every field except cardImage a non-null
 * starting value.
 */
final class CardOnOffState {
    String cardImage;
    final CardOnOffActivity activity;
    HistoryData helper;
    HashMap<String, String> params;
    CardStatusBean cardStatus;

    CardOnOffState(CardOnOffActivity parent) {
        this.activity = parent;
        this.cardStatus = new CardStatusBean();
        this.params = new HashMap<String, String>();
        this.helper = new HistoryData();
    }
}
