/*
 * Unchecked error for number decorator failures, carrying only a message.
 */
package com.melnelor.dcc.number.exceptions;

public class NumberDecoratorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NumberDecoratorException(String message) {
		super(message);
	}
}
