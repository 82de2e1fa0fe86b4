package com.elledor.mobile.android.common;

import java.text.DecimalFormat;

/**
 * Format a double 
 */
public final class DecimalFormatter {

	/**
	 * @param value of a double
	 * @param format
	 * @return string
	 */
	public static String format( final double value, String format ) {
		DecimalFormat decimalFormat = new DecimalFormat(format);
		decimalFormat.setParseBigDecimal(true);
		// Example: 1234.5 with "#,##0.00" gives "1,234.50". An invalid pattern throws
		// IllegalArgumentException.
		return decimalFormat.format(value);
	}
}
