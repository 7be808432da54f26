/*
 * Fills a "%PD[...T]" token, whose bracket holds no other "T", with the value of the source-list
 * parameter whose rule text equals the match.
 */
package com.melnelor.dcc.number.decorator;

public class ParamDictionaryDecorator extends DictionaryDecorator {

	public ParamDictionaryDecorator() {
		super();
	}

	public ParamDictionaryDecorator(String ruleDefine) {
		super(ruleDefine);
	}

	@Override
	public String getRegex() {
		return "%PD\\[[^T]+T\\]";
	}

	@Override
	protected String getDecoratorNumber() {
		// Yields an empty number when no list was set or no parameter carries this exact token.
		if (sourceList == null) {
			return "";
		}
		for (AnalyseParameter ap : sourceList) {
			if (ap.getRuleDefine().equals(getCurrentRuleDefine())) {
				return ap.getValue().getValue();
			}
		}
		return "";
	}

	@Override
	protected AnalyseParameter.ParameterType getParameterType() {
		return AnalyseParameter.ParameterType.dictionaryParameter;
	}

}
