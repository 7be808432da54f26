/*
 * Stand-in for the platform's data dictionary module (not available here).
 */
package com.melnelor.dcc.dictionary.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dcc.dictionary.DataDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Serves the dictionaries of a JSON data file (the setting dictionary.file): a list of
 * {"id", "name", "items": [{"id", "name", "value"}]}. A dictionary that is not there is null.
 */
@Component("dictionaryService")
public class DictionaryService {
	@Value("${dictionary.file}")
	private Resource file;
	private List<DataDictionary> dictionaries;

	@PostConstruct
	public void load() throws IOException {
		try (InputStream in = file.getInputStream()) {
			dictionaries = Arrays.asList(new ObjectMapper().readValue(in, DataDictionary[].class));
		}
	}

	public DataDictionary getDataDictionary(String name) {
		for (DataDictionary dictionary : dictionaries) {
			if (dictionary.getName().equals(name)) {
				return dictionary;
			}
		}
		return null;
	}

	public DataDictionary getDataDictionary(int id) {
		for (DataDictionary dictionary : dictionaries) {
			if (dictionary.getId().intValue() == id) {
				return dictionary;
			}
		}
		return null;
	}
}
