/*
 * Unchecked error for rule failures, with a message and, in the second constructor, a cause.
 */
package com.melnelor.dcc.number.exceptions;

public class RuleException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RuleException(String message) {
		super(message);
	}

	public RuleException(String message, Throwable cause) {
		super(message, cause);
	}
}
