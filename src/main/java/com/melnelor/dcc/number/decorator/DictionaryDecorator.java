/*
 * Replaces a dictionary placeholder "%D[...T]" with the value of the dictionary item chosen for it
 * in the inherited sourceList of AnalyseParameter objects. ResolveInfo keeps the text between "["
 * and the closing "T]" in dicInfo. getDataDictionary passes dicInfo to the String overload of the
 * DictionaryService bean fetched in initialize.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.dcc.dictionary.DataDictionary;
import com.melnelor.dcc.dictionary.service.DictionaryService;

public class DictionaryDecorator extends ParamBaseDecorator {

	public DictionaryDecorator() {
    }

    public DictionaryDecorator(String ruleDefine) {
        super(ruleDefine);
    }
    @Override
	protected void initialize() {
		super.initialize();
		this.dicInfo = "";
		this.parameters = null;

        // Fetched by bean name each time initialize runs; the field has no initializer, so the
        // value set during construction is kept.
        this.dictionaryService=(DictionaryService)SpringContextUtil.getBean("dictionaryService");
	}

    private  DictionaryService dictionaryService;
    protected String dicInfo;
	protected AnalyseParameter parameter;

	public String getRegex() {
		return "%D\\[[^T]+T\\]";
	}

	protected String getDecoratorNumber() {

		if (sourceList == null) return "";

		// The first parameter whose ruleDefine equals the matched placeholder text supplies the
		// value. AnalyseParameter.getValue throws if its item is missing, and no matching
		// parameter gives "".
		for(AnalyseParameter ap : sourceList) {
			if (ap.getRuleDefine().equals(this.getCurrentRuleDefine())) {
				return ap.getValue().getValue();
			}
		}

		return "";

	}

	protected void ResolveInfo() {
		super.ResolveInfo();

		if (hasMatch()) {
			String crd = this.getCurrentRuleDefine();
			// For "%D[abcT]" this yields "abc"; length minus 2 drops the trailing "T]".
			this.dicInfo = crd.substring(crd.indexOf("[") + 1, crd.length() - 2);
		}
	}

	public String getDicInfo() {
		return this.dicInfo;
	}

	protected DictionaryService getDictionaryService() {
		return this.dictionaryService;
	}

	@Override
	protected AnalyseParameter.ParameterType getParameterType() {
		return AnalyseParameter.ParameterType.dictionary;
	}

	@Override
	protected DataDictionary getDataDictionary() {
		return this.getDictionaryService().getDataDictionary(this.getDicInfo());
	}

	@Override
	public String getBZInfo() {
		return null;
	}
}
