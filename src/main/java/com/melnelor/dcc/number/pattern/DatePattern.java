package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.DateDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * "%4Y", "%2M", "%2D": a part of the date, Y, M or D, padded to a length.
 */
public class DatePattern extends BasePattern {
	private String dateType;
	private int dateLength;

	@Override
	public void reset(NumberRuleDecorator decorator) {
		super.reset(decorator);
		DateDecorator dd = (DateDecorator) decorator;
		dateType = String.valueOf((char) dd.getDateType());
		dateLength = dd.getDateLength();
	}

	public String getDateType() {
		return dateType;
	}

	public int getDateLength() {
		return dateLength;
	}
}
