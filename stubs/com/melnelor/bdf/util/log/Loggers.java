/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.util.log;

import org.apache.commons.logging.LogFactory;

public class Loggers {

	public static void error(String message) {
		LogFactory.getLog(Loggers.class).error(message);
	}

	/** Logs under the class of the object that reports the error. */
	public static void error(Object source, String message) {
		LogFactory.getLog(source.getClass()).error(message);
	}
}
