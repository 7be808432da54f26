/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.base.datagrid;

import java.util.List;

/**
 * One page of rows and the total count of matching rows, as a data grid shows them.
 */
public interface IDataGrid<T> {
	int getTotal();

	void setTotal(int total);

	List<T> getRows();

	void setRows(List<T> rows);

	String toJsonString();
}
