package com.ibm.igi.toolkit.web.component.vaadin.table;

import java.io.Serializable;

import com.ibm.igi.toolkit.web.component.vaadin.table.sort.TableModel;

/**
 * Base of the table models held by a SortableTable.
 */
public abstract class AbstractTableModel implements TableModel, Serializable {

	private static final long serialVersionUID = 1L;
}
