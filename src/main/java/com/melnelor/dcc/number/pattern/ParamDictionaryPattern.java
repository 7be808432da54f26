package com.melnelor.dcc.number.pattern;

/**
 * "%PD[AreaT]": an item of the named dictionary, chosen by the parameters.
 */
public class ParamDictionaryPattern extends DictionaryPattern {
}
