/*
 * Declares storage of number definitions and of the indexes under them: paged, filtered searches
 * returning IDataGrid, lists, lookups by id or name, saves, deletes and the highest sort ids.
 * NumberServiceImpl reads indexes through it by id and by rule text.
 */
package com.melnelor.dcc.number.service;

import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;

import java.util.List;

/**
 * Keeps the number definitions and their indexes.
 */
public interface NumberRuleService {

	IDataGrid<NumberDefine> searchNumberDefine(String condition, Integer pageIndex, Integer pageSize, String[] realm);

	List<NumberDefine> listNumberDefine();

	NumberDefine getNumberDefineByName(String name);

	NumberDefine getNumberDefineById(Integer id);

	NumberDefine saveNumberDefine(NumberDefine numberDefine);

	void deleteNumberDefine(Integer numberDefineId);

	Integer getMaxNumberDefineSortid();

	IDataGrid<NumberDefineIndex> searchNumberDefineIndex(String condition, Integer pageIndex, Integer pageSize);

	/**
	 * The same index search, limited to the indexes of one definition.
	 */
	IDataGrid<NumberDefineIndex> searchNumberDefineIndex(Integer numberDefineId, String condition, Integer pageIndex, Integer pageSize);

	/**
	 * Because the ids are varargs, one call lists the indexes of several definitions.
	 */
	List<NumberDefineIndex> listNumberDefineIndex(Integer... numberDefineIds);

	NumberDefineIndex getNumberDefineIndexById(Integer id);

	NumberDefineIndex save(NumberDefineIndex numberDefineIndex);

	/** The index whose rule is numbercode, other than the one with id notid; null when none. */
	NumberDefineIndex getNumberDefineIndexByNumberCode(String numbercode, Integer notid);

	void deleteNumberDefineIndex(Integer id);

	Integer getMaxNumberDefineIndexSortid(Integer numberDefineId);

	List<NumberDefineIndex> getSame(NumberDefineIndex numberDefineIndex);
}
