/*
 * Stand-in for the platform's data dictionary module (not available here).
 */
package com.melnelor.dcc.dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * A named list of items, found by their id, name or value.
 */
public class DataDictionary {
	private Integer id;
	private String name;
	private List<DictionaryItem> items = new ArrayList<DictionaryItem>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<DictionaryItem> getItems() {
		return items;
	}

	public void setItems(List<DictionaryItem> items) {
		this.items = items;
	}

	public DictionaryItem getDictionaryItemById(String id) {
		return find(DictionaryItem::getId, id);
	}

	public DictionaryItem getDictionaryItemByName(String name) {
		return find(DictionaryItem::getName, name);
	}

	/** The item whose value is the one given. */
	public DictionaryItem getDictionaryItem(String value) {
		return find(DictionaryItem::getValue, value);
	}

	private DictionaryItem find(Function<DictionaryItem, String> field, String key) {
		for (DictionaryItem item : items) {
			if (key != null && key.equals(field.apply(item))) {
				return item;
			}
		}
		return null;
	}
}
