/*
 * Keeps the digit count that a RandomDecorator read from the token; a reset with any other
 * decorator fails the cast.
 */
package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.RandomDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * "%4R": that many random digits.
 */
public class RandomPattern extends BasePattern {
	private int length;

	@Override
	public void reset(NumberRuleDecorator decorator) {
		super.reset(decorator);
		length = ((RandomDecorator) decorator).getLength();
	}

	public int getLength() {
		return length;
	}
}
