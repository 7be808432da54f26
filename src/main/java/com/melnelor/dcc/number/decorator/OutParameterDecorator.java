/*
 * Handles out-parameter placeholders of the form "%OP[a:b:c][nameT]". It keeps the colon-separated
 * part in the first brackets as bzInfo and the second bracket's text as dicInfo, and reports its
 * parameters as outParameter.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.regex.Regex;

public class OutParameterDecorator extends DictionaryDecorator {

	public OutParameterDecorator() {
    }

    public OutParameterDecorator(String ruleDefine) {
        super(ruleDefine);
    }
	public String getRegex() {
		return "%OP\\[(.*?)+:(.*?)+:(.*?)+\\]\\[(.*?)+T\\]"; 
	}

	protected void ResolveInfo() {

		// Sets hasMatch and the matched text directly rather than through the inherited
		// ResolveInfo. That parsing starts at the first "[" and would give "a:b:c][5" here, so
		// dicInfo is taken from the last "[" instead; "%OP[a:b:c][5T]" gives dicInfo "5" and
		// bzInfo "a:b:c".
		hasMatch=Regex.isMatch(getRuleDefine(), this.getRegex());
        if(hasMatch)
            currentRuleDefine=Regex.getFirstMatch(getRuleDefine(), this.getRegex());

		if(hasMatch()){
			String crd=this.getCurrentRuleDefine();
			this.dicInfo=crd.substring(crd.lastIndexOf("[")+1, crd.length()-2);
			this.bzInfo=crd.substring(crd.indexOf("[")+1, crd.indexOf("]"));
		}
	}

	@Override
	protected AnalyseParameter.ParameterType getParameterType() {
		return AnalyseParameter.ParameterType.outParameter;
	}

	protected String bzInfo;
	
	@Override
	public String getBZInfo() {
		return this.bzInfo;
	}	
}
