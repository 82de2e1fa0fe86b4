package com.elledor.mobile.android.ui.util;

import android.view.View;
import android.widget.TextView;

/*
 * Used as a tag for the row's view. Caches references to the views so that 
 * calls to findViewById do not have to be made every time the view is displayed.
 */
final class TransactionRowHolder {
	/**
	 * Pos fields serve credit rows and Neg fields serve debit rows; any field may be null.
	 */
	TextView date;
    TextView description1;
    TextView description2Neg;
    TextView description2Pos;
	TextView amountNeg;
    TextView amountPos;
    View dividerNeg;
    View dividerPos;
    View chevron;
}
