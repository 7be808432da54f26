/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.base.datagrid;

import com.melnelor.bdf.base.controller.LoggedinController;

import java.util.ArrayList;
import java.util.List;

public class DataGridImpl<T> implements IDataGrid<T> {
	private int total;
	private List<T> rows = new ArrayList<T>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	/** {"total":n,"rows":[...]} */
	public String toJsonString() {
		return LoggedinController.toJson(this);
	}
}
