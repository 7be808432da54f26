/*
 * Unchecked error for number log failures, carrying only a message.
 */
package com.melnelor.dcc.number.exceptions;

public class NumberLogException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NumberLogException(String message) {
		super(message);
	}
}
