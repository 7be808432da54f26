/*
 * Base for decorators whose tokens stand for input parameters. Subclasses supply the parameter
 * type, data dictionary and business text for the current match, and the two getters wrap these
 * into AnalyseParameter objects. getParameters consumes every match from the rule text and caches
 * the list, while getParameter reads only the current match.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.dcc.dictionary.DataDictionary;

import java.util.ArrayList;
import java.util.List;

public abstract class ParamBaseDecorator extends BaseDecorator {

	/**
	 * Parameter values handed in by the engine, which subclasses search for the value of the
	 * current match.
	 */
	protected List<AnalyseParameter> sourceList;

	public ParamBaseDecorator() {
		super();
	}
	
	public ParamBaseDecorator(String ruleDefine) {
		super(ruleDefine);
	}
	
	public void setSourceList(List<AnalyseParameter> sourceList) {
		this.sourceList = sourceList;
	}

	protected abstract AnalyseParameter.ParameterType getParameterType();

	protected abstract DataDictionary getDataDictionary();

	protected abstract String getBZInfo();

	/**
	 * Filled by the first getParameters call; later calls return this list even if the rule text
	 * has changed since.
	 */
	protected List<AnalyseParameter> parameters;

	public List<AnalyseParameter> getParameters() {
		if (parameters != null) {
			return parameters;
		}
		List<AnalyseParameter> result = new ArrayList<AnalyseParameter>();
		AnalyseParameter ap = null;
		while (hasMatch()) {
			ap = new AnalyseParameter(getParameterType(), getCurrentRuleDefine());
			ap.setDataDictionary(getDataDictionary());
			ap.setBusinessData(getBZInfo());
			result.add(ap);
			// Strips this match from the rule text, where replace removes every identical
			// occurrence, and resolves again, so the loop ends once no token of this kind is left.
			reset(getRuleDefine().replace(getCurrentRuleDefine(), ""));
		}
		parameters = result;
		return parameters;		
	}
	
	/**
	 * Returns null when nothing matches and leaves the rule text unchanged.
	 */
	public AnalyseParameter getParameter(){
		AnalyseParameter ap = null;
		if (hasMatch()) {
			ap = new AnalyseParameter(getParameterType(), getCurrentRuleDefine());
			ap.setDataDictionary(getDataDictionary());
			ap.setBusinessData(getBZInfo());
		}
		return ap;		
	}
	
}
