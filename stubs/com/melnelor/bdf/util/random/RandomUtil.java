/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.random;

import java.security.SecureRandom;

public class RandomUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	/** Pads the text with leading zeros to the length; a longer text, or a length below 1, leaves it as it is. */
	public static String fillString(String text, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = text.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}

	/** A string of length random digits. */
	public static String getRandomNumber(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
