package com.melnelor.dcc.number.pattern;

/**
 * "%PD[12T]": a parameter of the dictionary with id 12.
 */
public class ParamDictionary4IdPattern extends DictionaryPattern {
}
