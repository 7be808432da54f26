/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.string;

public class StringUtil {

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}
}
