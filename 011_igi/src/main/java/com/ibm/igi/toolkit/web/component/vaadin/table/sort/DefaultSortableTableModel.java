package com.ibm.igi.toolkit.web.component.vaadin.table.sort;

import com.ibm.igi.toolkit.web.component.vaadin.table.AbstractTableModel;

/**
 * A table model wrapping another one, whose rows the grid sorts; columns and rows are those of
 * the wrapped model.
 */
public class DefaultSortableTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private TableModel underlyingTableModel;

	public DefaultSortableTableModel(TableModel underlyingTableModel) {
		this.underlyingTableModel = underlyingTableModel;
	}

	public TableModel getUnderlyingTableModel() {
		return underlyingTableModel;
	}

	@Override
	public int getColumnCount() {
		return underlyingTableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return underlyingTableModel.getColumnName(column);
	}

	@Override
	public int getRowCount() {
		return underlyingTableModel.getRowCount();
	}

	@Override
	public Object getValueAt(int column, int row) {
		return underlyingTableModel.getValueAt(column, row);
	}
}
