package com.elledor.mobile.android.ui.util;

import android.widget.TextView;

/**
 * Used as a tag for the row's view. Caches references to the views so that 
 * calls to findViewById do not have to be made every time the view is displayed.
 */
final class AtmRowHolder {
    /**
     * atm_row must contain the location fields; the other fields may be null.
     */
    TextView status;
    TextView schoolName;
    TextView location1;
    TextView location2;
    TextView location3;
    TextView description;
}
