/*
 * Variant of the dictionary placeholder that accepts only a numeric dictionary id, e.g. "%D[15T]",
 * and looks the dictionary up by that integer instead of by text.
 */
package com.melnelor.dcc.number.decorator;

import com.melnelor.dcc.dictionary.DataDictionary;

public class DictionaryForIDDecorator extends DictionaryDecorator {

	public DictionaryForIDDecorator() {
    }

    public DictionaryForIDDecorator(String ruleDefine) {
        super(ruleDefine);
    }
	public String getRegex() {
		return "%D\\[\\d{1,}T\\]"; 
	}

	@Override
	protected DataDictionary getDataDictionary(){
		return this.getDictionaryService().getDataDictionary(Integer.parseInt(this.getDicInfo()));
	}
}
