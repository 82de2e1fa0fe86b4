/*
 * Caches a deposit row's child views, looked up once per inflated row, for reuse by
 * DepositAdapter.
 */
package com.elledor.mobile.android.ui.util;

import android.view.View;
import android.widget.TextView;

final class TransactionViewHolder {
    TextView passedAmountView;
    TextView reviewAmountView;
    TextView rejectedAmountView;
    TextView dateView;
    TextView descView;
    View passedDivider;
    View pendingDivider;
    View rejectedDivider;
    View moreChevron;
}
