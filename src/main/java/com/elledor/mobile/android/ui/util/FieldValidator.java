/*
 * Checks user-entered form values. Email and ZIP code are tested against regular expressions read
 * from string resources, and a code is tested against a minimum length from an integer resource.
 * Two static checks need no resources. Every instance check returns false for null and trims its
 * input before testing.
 */
package com.elledor.mobile.android.ui.util;

import android.content.res.Resources;

import com.elledor.mobile.android.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for field validation functions.
 *
 */
public final class FieldValidator {
    private Resources resources;

    public FieldValidator(Resources resources) {
        this.resources = resources;
    }

    public final boolean isValidEmail(String email) {
        boolean result = false;

        if (email != null) {
            // The pattern is compiled on each call. matches() requires the whole trimmed string to
            // fit the pattern, not just part of it.
            Pattern pattern = Pattern.compile(this.resources.getString(R.string.validation_email_pattern));
            Matcher matcher;
            matcher = pattern.matcher(email.trim());

            result = matcher.matches();
        }

        return result;
    }
    
    public static boolean isNotBlank(String str) {
        boolean result = false;

        if (str != null) {
            // A string of only spaces trims to length 0, so it counts as blank.
            result = str.trim().length() != 0;
        }

        return result;
    }

    public final boolean isValidMoneypakCode(String pakCode) {
        boolean isValid = false;

        if (pakCode != null) {
            int len = pakCode.trim().length();

            // Only the length is tested, not the characters. With a minimum of 10, " 0123456789 "
            // trims to 10 and passes.
            isValid = len >= resources.getInteger(R.integer.moneypak_min_length); 
        }

        return isValid;
    }

    public static boolean isPositiveAmount(String moneyAmount) {
        boolean result;

        try {
            BigDecimal amount = new BigDecimal(moneyAmount);

            // "12.50" is positive with scale 2 and passes, while "1.005" has scale 3 and fails.
            // "0" and "-3" fail the sign test. Text that is not a number throws
            // NumberFormatException and yields false.
            result = amount.doubleValue()>0 && amount.scale()<=2;
        }
        catch (NumberFormatException ignored) {
            result = false;
        }

        return result;
    }
    
    public final boolean isValidZipCode(String zipCode) {
        boolean result = false;

        if (zipCode != null) {
            Pattern pattern = Pattern.compile(this.resources.getString(R.string.validation_zipcode_pattern));
            Matcher matcher;
            matcher = pattern.matcher(zipCode.trim());

            result = matcher.matches();
        }

        return result;
    }
    
	
}
