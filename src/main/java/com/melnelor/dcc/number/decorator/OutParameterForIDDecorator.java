/*
 * Numeric-id form of the out-parameter placeholder, "%PD<digits>[<id>T]", which resolves the
 * dictionary by integer id.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.regex.Regex;
import com.melnelor.dcc.dictionary.DataDictionary;

public class OutParameterForIDDecorator extends OutParameterDecorator {

	public OutParameterForIDDecorator() {
    }

    public OutParameterForIDDecorator(String ruleDefine) {
        super(ruleDefine);
    }
	public String getRegex() {
		return "%PD\\d{1,}\\[\\d{1,}T\\]";
	}

	@Override
	protected DataDictionary getDataDictionary(){
		return this.getDictionaryService().getDataDictionary(Integer.parseInt(this.getDicInfo()));
	}

	protected void ResolveInfo() {

		// Parses without the inherited ResolveInfo. For "%PD7[15T]", dicInfo is "15" and bzInfo,
		// the digits between "D" and "[", is "7".
		hasMatch=Regex.isMatch(getRuleDefine(), this.getRegex());
		if(hasMatch)
			currentRuleDefine=Regex.getFirstMatch(getRuleDefine(), this.getRegex());

		if(hasMatch()){
			String crd=this.getCurrentRuleDefine();
			this.dicInfo=crd.substring(crd.lastIndexOf("[")+1, crd.length()-2);
			this.bzInfo=crd.substring(crd.indexOf("D")+1, crd.indexOf("["));
		}
	}
}
