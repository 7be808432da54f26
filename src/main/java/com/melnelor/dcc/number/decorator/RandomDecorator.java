/*
 * Replaces "%nR" tokens, where n runs from 1 to 9, with RandomUtil.getRandomNumber(n).
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.random.RandomUtil;

public class RandomDecorator extends BaseDecorator {
	
	private int length;
	
	public RandomDecorator(){
		super();
	}
	
	public RandomDecorator(String ruleDefine){
		super(ruleDefine);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Length stays 0 until a match is resolved.
		length = 0;
	}

	@Override
	public String getRegex() {
		return "%[1-9]R";
	}

	@Override
	protected String getDecoratorNumber() {
		return RandomUtil.getRandomNumber(length);
	}

	@Override
	protected void ResolveInfo() {
		super.ResolveInfo();
		if (hasMatch()) {
			// The regex allows a single digit, so the character at index 1 is the whole length:
			// "%6R" gives 6.
			length = Integer.parseInt(getCurrentRuleDefine().substring(1, 2));
		}
	}

	public int getLength() {
		return length;
	}
}
