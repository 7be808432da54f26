package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.interfaces.NumberPattern;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * What every pattern has: its piece of the rule, its place in the rule and its kind.
 */
public abstract class BasePattern implements NumberPattern {
	private String rule;
	private int sortNo;

	public void reset(NumberRuleDecorator decorator) {
		this.rule = decorator.getCurrentRuleDefine();
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	/** The kind of piece, e.g. "DatePattern". */
	public String getType() {
		return getClass().getSimpleName();
	}
}
