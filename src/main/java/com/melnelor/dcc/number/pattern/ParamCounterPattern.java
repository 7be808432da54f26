package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.CounterDecorator;

/**
 * "%P4[&C]": a counter that the dictionary parameters choose when a number is made, so the rule
 * names no counter number.
 */
public class ParamCounterPattern extends CounterPattern {

	@Override
	protected String readCounterNo(CounterDecorator decorator) {
		return null;
	}
}
