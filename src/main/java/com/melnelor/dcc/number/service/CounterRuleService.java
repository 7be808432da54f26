/*
 * Declares storage of counter rules: a paged, filtered search returning IDataGrid, a full list,
 * lookups and deletes by id, counter number or key, and the highest counter number.
 */
package com.melnelor.dcc.number.service;

import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.dcc.number.Counter;

import java.util.List;

/**
 * Keeps the counter rules.
 */
public interface CounterRuleService {

	IDataGrid<Counter> search(String groupName, String condition, Integer pageIndex, Integer pageSize, String[] realm);

	List<Counter> listAll();

	Counter save(Counter counter);

	Counter getById(int id);

	Counter getByNo(int no);

	Counter getByKey(String key);

	void deleteById(int id);

	void deleteByNo(int no);

	void deleteByKey(String key);

	int getMaxCounterno();
}
