/*
 * Describes one parameter that a number rule needs, pairing the rule fragment it came from with a
 * parameter type, a lookup value and a data dictionary, and resolves that value to a
 * DictionaryItem. Both constructors run initialize first, so the string fields start empty, the
 * dictionary starts null and the lookup field starts as Name. getValue picks the dictionary lookup
 * by valueField and throws NumberDecoratorException when nothing is found, so dataDictionary and
 * defineValue must be set before calling it.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.dcc.dictionary.DataDictionary;
import com.melnelor.dcc.dictionary.DictionaryItem;
import com.melnelor.dcc.number.exceptions.NumberDecoratorException;

import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type mapping, so instances bind to XML under this name and namespace.
 */
@XmlType(name="AnalyseParameter",namespace="http://www.vendor.example/dap")
public class AnalyseParameter {
	/**
	 * Where the parameter's value comes from; DictionaryDecorator reports dictionary and
	 * OutParameterDecorator reports outParameter.
	 */
	public enum ParameterType{dictionary,dictionaryParameter,outParameter,projectParameter}

	/**
	 * Selects which attribute of a dictionary item defineValue is matched against in getValue.
	 */
	public enum ValueField{Id,Name,Value}

	public  AnalyseParameter() {
		initialize();
	}

	public AnalyseParameter(ParameterType parameterType, String ruleDefine) {
		initialize();
		this.parameterType = parameterType;
		this.ruleDefine = ruleDefine;
	}

	private void initialize() {
		this.ruleDefine = "";
		this.defineValue = "";
		this.businessData = "";
		this.dataDictionary = null;
		this.valueField = ValueField.Name;
	}

	private ValueField valueField;

	public ValueField getValueField() {
		return valueField;
	}

	public void setValueField(ValueField valueField) {
		this.valueField = valueField;
	}

	private String ruleDefine;
	
	public String getRuleDefine() {
		return ruleDefine;
	}

	public void setRuleDefine(String ruleDefine) {
		this.ruleDefine = ruleDefine;
	}

	private ParameterType parameterType;

	public ParameterType getParameterType() {
		return parameterType;
	}

	public void setParameterType(ParameterType parameterType) {
		this.parameterType = parameterType;
	}
	private String defineValue;
	
	public String getDefineValue() {
		return defineValue;
	}

	public void setDefineValue(String defineValue) {
		this.defineValue = defineValue;
	}

	private String businessData;	
	
	public String getBusinessData() {
		return businessData;
	}

	public void setBusinessData(String businessData) {
		this.businessData = businessData;
	}

	private DataDictionary dataDictionary;

	public DataDictionary getDataDictionary() {
		return dataDictionary;
	}

	public void setDataDictionary(DataDictionary dataDictionary) {
		this.dataDictionary = dataDictionary;
	}	

	public DictionaryItem getValue() {
		DictionaryItem result = null;
		// Example: valueField Id with defineValue "5" calls getDictionaryItemById("5"); the
		// default Name uses getDictionaryItemByName, and Value uses getDictionaryItem.
		if (getValueField().equals(ValueField.Id))
			result = this.dataDictionary.getDictionaryItemById(getDefineValue());
		else if (getValueField().equals(ValueField.Name))
			result = this.dataDictionary.getDictionaryItemByName(getDefineValue());
		else if (getValueField().equals(ValueField.Value))
			result = this.dataDictionary.getDictionaryItem(getDefineValue());

		// A missing item is an error rather than a null result; the message names the dictionary,
		// the value looked for and the field used.
		if (result == null) 
			throw new NumberDecoratorException(String.format("in dictionary [%s], not find the value [%s] by the %s field",getDataDictionary().getName(),getDefineValue(),this.valueField.toString()));

		return result;
	}
}
