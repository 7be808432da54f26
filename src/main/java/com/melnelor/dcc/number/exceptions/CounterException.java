/*
 * Unchecked error for counter failures, carrying only a message.
 */
package com.melnelor.dcc.number.exceptions;

public class CounterException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CounterException(String message) {
		super(message);
	}
}
