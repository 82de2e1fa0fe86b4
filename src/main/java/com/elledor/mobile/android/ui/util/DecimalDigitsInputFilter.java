package com.elledor.mobile.android.ui.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * InputFilter that prevents users from entering more than 2 decimal places.
 */
public final class DecimalDigitsInputFilter implements InputFilter {

    private int maxDecimalPlaces = 2;
    
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String replacement = null;
      
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {
            if (dend > dotPos) { // insertion is after the decimal point
                if (len - dotPos > maxDecimalPlaces) {
                    // Prevent insertion if it results in more than 2 decimal places.
                    replacement = "";
                }
            }
        }
        
        return replacement;
    }
}
