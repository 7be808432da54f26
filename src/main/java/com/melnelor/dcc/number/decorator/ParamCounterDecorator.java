/*
 * Counter decorator for tokens like "%P[&C]" or "%PB12[&C]", whose counter key is built from the
 * dictionary parameters in the supplied list rather than taken from the rule.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.dcc.dictionary.DictionaryItem;

import java.util.List;

public class ParamCounterDecorator extends CounterDecorator {

	protected List<AnalyseParameter> sourceList;

	public ParamCounterDecorator() {
		super();
	}

	public ParamCounterDecorator(String ruleDefine) {
		super(ruleDefine);
	}

	@Override
	public String getRegex() {
		return "%PB?\\d{0,}\\[\\&C\\]";
	}

	public void setSourceList(List<AnalyseParameter> sourceList) {
		this.sourceList = sourceList;
	}

	@Override
	public String getCounterNo() {
		// When no counter number is set, or it is only "C", keys come from the dictionary
		// parameters. Items (dept,01) and (type,A) give "01_01&A_A" and "dept_01&type_A". The
		// result is stored, so later calls reuse it.
		if (counterNo == null || counterNo.length() == 0
				|| counterNo.equals("C")) {
			String counterKey1 = "";
			String counterKey2 = "";
			for (AnalyseParameter ap : sourceList) {
				if (!ap.getParameterType().equals(
						AnalyseParameter.ParameterType.dictionaryParameter)) {
					continue;
				}
				DictionaryItem item = ap.getValue();
				counterKey1 += String.format("&%s_%s", item.getValue(), item
						.getValue());
				counterKey2 += String.format("&%s_%s", item.getName(), item
						.getValue());
			}
			// Drops the leading "&"; with no dictionary parameters both keys stay empty.
			if (counterKey1.length() > 0) {
				counterKey1 = counterKey1.substring(1);
				counterKey2 = counterKey2.substring(1);
			}
			counterNo = counterService.getCounterNo(counterKey1, counterKey2,
					true, "");
		}
		return counterNo;
	}
}
