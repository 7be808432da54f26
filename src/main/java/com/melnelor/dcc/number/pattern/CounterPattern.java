/*
 * On reset, copies a CounterDecorator's counter number, padding length and fill flag into the
 * pattern; any other decorator fails the cast.
 */
package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.CounterDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * "%5[&3]", "%B5[&3]", "%[&3]": the value of counter 3, padded to 5 or not.
 */
public class CounterPattern extends BasePattern {
	private String counterNo;
	private int counterLength;
	private boolean fill;

	@Override
	public void reset(NumberRuleDecorator decorator) {
		super.reset(decorator);
		CounterDecorator cd = (CounterDecorator) decorator;
		counterNo = readCounterNo(cd);
		counterLength = cd.getCounterLength();
		fill = cd.isFill();
	}

	/**
	 * Subclass hook: ParamCounterPattern returns null here because its counter is chosen from the
	 * parameters.
	 */
	protected String readCounterNo(CounterDecorator decorator) {
		return decorator.getCounterNo();
	}

	public String getCounterNo() {
		return counterNo;
	}

	public int getCounterLength() {
		return counterLength;
	}

	public boolean isFill() {
		return fill;
	}
}
