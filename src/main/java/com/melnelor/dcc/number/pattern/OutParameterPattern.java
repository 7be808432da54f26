package com.melnelor.dcc.number.pattern;

import com.melnelor.dcc.number.decorator.OutParameterDecorator;
import com.melnelor.dcc.number.interfaces.NumberRuleDecorator;

/**
 * "%OP[a:b:c][AreaT]", "%PD7[12T]": an out parameter, with its business part in bzInfo.
 */
public class OutParameterPattern extends DictionaryPattern {
	private String bzInfo;

	@Override
	public void reset(NumberRuleDecorator decorator) {
		super.reset(decorator);
		bzInfo = ((OutParameterDecorator) decorator).getBZInfo();
	}

	public String getBzInfo() {
		return bzInfo;
	}
}
