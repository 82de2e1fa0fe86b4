package com.elledor.mobile.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class to parse a date
 */
public final class DateParser {
	
	 /**
	 * Parse the date with the given format; null if it does not match.
	 */
	static public Date parse( String date, String format ) {
		 /* parse it */
		 SimpleDateFormat formatter = null;
		 Date parsedDate = null;

		 try {
			formatter = new SimpleDateFormat(format);
			
			 // Dates are read as US Eastern time.
			 formatter.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
			 formatter.setLenient(false);
			 // Every non-digit becomes '-', so the format must use '-' as its only separator and
			 // numeric fields only. A mismatch returns null; a null date throws.
			 parsedDate = formatter.parse(date.replaceAll("\\D", "-"));
		 } catch (ParseException e) {
			 // Suppress any parsing errors.
		 }
		
		 return parsedDate;
	}
}
