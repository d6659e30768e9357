package com.jaldefen.pm.entity;

import java.util.List;
import java.io.Serializable;

/**
 * The data of a dashboard: its columns and its drill-down link.
 */
public class DataList implements Serializable {

	private static final long serialVersionUID = 1L;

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
}
