package com.melnelor.dcc.number.pattern;

/**
 * Literal text of a rule.
 */
public class StringPattern extends BasePattern {

	public StringPattern(String rule) {
		setRule(rule);
	}
}
