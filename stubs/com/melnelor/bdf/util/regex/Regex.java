/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

	/** Whether the pattern occurs anywhere in the text. */
	public static boolean isMatch(String text, String regex) {
		return text != null && Pattern.compile(regex).matcher(text).find();
	}

	/** The first occurrence of the pattern in the text, or "" when there is none. */
	public static String getFirstMatch(String text, String regex) {
		if (text == null) {
			return "";
		}
		Matcher matcher = Pattern.compile(regex).matcher(text);
		return matcher.find() ? matcher.group() : "";
	}
}
