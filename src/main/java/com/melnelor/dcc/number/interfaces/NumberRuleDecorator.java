package com.melnelor.dcc.number.interfaces;

/**
 * Finds one kind of token in a number rule and turns it into text.
 */
public interface NumberRuleDecorator {

	/** Takes a new rule and finds its first token of this kind. */
	void reset(String ruleDefine);

	boolean hasMatch();

	/** Replaces the found token in the rule and returns the rule. */
	String evaluateNumber();

	String getRuleDefine();

	/** The token found, e.g. "%4Y". */
	String getCurrentRuleDefine();
}
