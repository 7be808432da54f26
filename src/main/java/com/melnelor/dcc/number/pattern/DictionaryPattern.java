package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.DictionaryDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * "%D[AreaT]": an item of the dictionary named (or, in the subclasses, numbered) in dicInfo.
 */
public class DictionaryPattern extends BasePattern {
	private String dicInfo;

	@Override
	public void reset(NumberRuleDecorator decorator) {
		super.reset(decorator);
		dicInfo = ((DictionaryDecorator) decorator).getDicInfo();
	}

	public String getDicInfo() {
		return dicInfo;
	}
}
