package com.melnelor.dcc.number.interfaces;

/**
 * One piece of a number rule, as /number/rule/resolve lists them.
 */
public interface NumberPattern {

	/** Takes the token that the decorator found, and what the decorator read from it. */
	void reset(NumberRuleDecorator decorator);

	String getRule();

	void setRule(String rule);

	void setSortNo(int sortNo);
}
