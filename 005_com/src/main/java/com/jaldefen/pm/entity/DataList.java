/*
 * Holds a dashboard's table: the column descriptions, the rows of values and the drill-down link,
 * and iterates over the rows.
 */
package com.jaldefen.pm.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.io.Serializable;

/**
 * The data of a dashboard: its columns, its rows and its drill-down link.
 */
public class DataList implements Iterable<Dataset>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, but setRows may replace it with null.
	 */
	private List<Dataset> rows = new ArrayList<Dataset>();

	public List<Dataset> getRows() {
		return rows;
	}

	public void setRows(List<Dataset> rows) {
		this.rows = rows;
	}

	/**
	 * Delegates to rows, so it needs rows to be non-null, while isEmpty treats null as empty.
	 */
	public Iterator<Dataset> iterator() {
		return rows.iterator();
	}

	private List<DashColumn> columns;
	private DataLink actionLink;

	public List<DashColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<DashColumn> columns) {
		this.columns = columns;
	}

	public DataLink getActionLink() {
		return actionLink;
	}

	public void setActionLink(DataLink actionLink) {
		this.actionLink = actionLink;
	}

	public boolean isEmpty() {
		return rows == null || rows.isEmpty();
	}
}
