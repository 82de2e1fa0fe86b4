package com.elledor.mobile.android.ui.util;

import android.widget.TextView;

import com.elledor.mobile.rest.bean.EasyHelpBean;

// Holds the views of one EasyHelp row so they are looked up only once
final class EasyHelpRowHolder {
    /** Used to store the searched topic. */
    EasyHelpBean topic;

    /** Used to store the summary text view. */
    TextView summaryView;

    /** Used to store the description text view. */
    TextView descriptionView;

    /** Used to store the date updated text view. */
    TextView dateView;
}
