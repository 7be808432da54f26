/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {

	/** The date in a SimpleDateFormat pattern, e.g. "yyyy-MM". */
	public static String toDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
