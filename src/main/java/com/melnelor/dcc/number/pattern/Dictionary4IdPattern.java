package com.melnelor.dcc.number.pattern;

/**
 * "%D[12T]": an item of the dictionary with id 12.
 */
public class Dictionary4IdPattern extends DictionaryPattern {
}
