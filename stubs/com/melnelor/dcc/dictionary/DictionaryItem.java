/*
 * Stand-in for the platform's data dictionary module (not available here).
 */
package com.melnelor.dcc.dictionary;

/**
 * One entry of a data dictionary.
 */
public class DictionaryItem {
	private String id;
	private String name;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
