/*
 * Recognises numeric "%PD[12T]" tokens as dictionary parameters but gives an empty string as their
 * number.
 */
package com.melnelor.dcc.number.decorator;

public class ParamDictionaryForIDDecorator extends DictionaryForIDDecorator {
	
	public ParamDictionaryForIDDecorator(){
		super();
	}
	
	public ParamDictionaryForIDDecorator(String ruleDefine){
		super(ruleDefine);
	}

	@Override
	public String getRegex() {
		// This pattern is a narrower form of ParamDictionaryDecorator's, so the engine runs this
		// decorator first.
		return "%PD\\[\\d{1,}T\\]";
	}

	@Override
	protected String getDecoratorNumber() {
		return "";
	}

	@Override
	protected AnalyseParameter.ParameterType getParameterType() {
		return AnalyseParameter.ParameterType.dictionaryParameter;
	}

}
