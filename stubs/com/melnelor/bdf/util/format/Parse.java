/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.format;

import java.util.ArrayList;
import java.util.List;

public class Parse {

	/** Splits on the separator; null gives an empty array, and dropEmpty leaves out empty parts. */
	public static String[] splitString(String text, String separator, boolean dropEmpty) {
		List<String> result = new ArrayList<String>();
		if (text != null) {
			for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
				if (!dropEmpty || part.length() > 0) {
					result.add(part);
				}
			}
		}
		return result.toArray(new String[0]);
	}

	public static int getInt(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
	}

	/** The value as an int, or the default when it is null or not a number. */
	public static int getInt(Object value, int defaultValue) {
		try {
			return value == null ? defaultValue : getInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
