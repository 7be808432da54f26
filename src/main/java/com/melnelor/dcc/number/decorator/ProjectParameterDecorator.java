/*
 * Handles "%PD[name][12T]" tokens as project parameters. The first bracket gives the business
 * text, and the second gives the numeric dictionary id used to load the data dictionary.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.regex.Regex;
import com.melnelor.dcc.dictionary.DataDictionary;

public class ProjectParameterDecorator extends OutParameterDecorator {

	public ProjectParameterDecorator() {
		super();
	}

	public ProjectParameterDecorator(String ruleDefine) {
		super(ruleDefine);
	}

	@Override
	public String getRegex() {
		return "%PD\\[\\w*\\]\\[\\d{1,}T\\]";
	}

	@Override
	protected DataDictionary getDataDictionary() {
		// parseInt relies on the regex allowing only digits before "T".
		return getDictionaryService()
				.getDataDictionary(Integer.parseInt(getDicInfo()));
	}

	@Override
	protected AnalyseParameter.ParameterType getParameterType() {
		return AnalyseParameter.ParameterType.projectParameter;
	}

	@Override
	protected void ResolveInfo() {
		hasMatch = Regex.isMatch(getRuleDefine(), getRegex());
		if (hasMatch) {
			currentRuleDefine = Regex.getFirstMatch(getRuleDefine(),
					getRegex());
		}
		if (hasMatch()) {
			String crd = getCurrentRuleDefine();
			// For "%PD[abc][12T]" this is substring(9, 11) = "12", which cuts off the trailing
			// "T]"; the business part below is "abc".
			dicInfo = crd.substring(crd.lastIndexOf("[") + 1,
					crd.length() - 2);
			bzInfo = crd.substring(crd.indexOf("[") + 1, crd.indexOf("]"));
		}
	}
}
