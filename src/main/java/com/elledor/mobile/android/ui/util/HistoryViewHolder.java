/*
 * Caches a card history row's child views for reuse by HistoryAdapter.
 */
package com.elledor.mobile.android.ui.util;

import android.view.View;
import android.widget.TextView;

final class HistoryViewHolder {
    TextView statusView;
    TextView dateView;
    TextView channelView;
    View onDivider;
    View offDivider;

}
