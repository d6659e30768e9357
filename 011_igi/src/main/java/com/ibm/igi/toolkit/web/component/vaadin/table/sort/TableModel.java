package com.ibm.igi.toolkit.web.component.vaadin.table.sort;

/**
 * The data of a table: its columns and rows.
 */
public interface TableModel {

	public int getColumnCount();

	public String getColumnName(int column);

	public int getRowCount();

	public Object getValueAt(int column, int row);
}
