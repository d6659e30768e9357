/*
 * A sortable model over an IdeasTableModel. Each element accessor casts the wrapped model and
 * reads the row at the given index from its current rows.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.DefaultSortableTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.TableModel;

/**
 * Specific sortable model class for IDEAS related components.
 */
public class PMSortTableModel extends DefaultSortableTableModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Software 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -831883567566286780L;

	public PMSortTableModel(IdeasTableModel tabModel) {
		super(tabModel);
	}

	public PMSortTableModel(TableModel tabModel) {
		super(tabModel);
	}

	/**
	 * The cast needs an underlying IdeasTableModel, so the TableModel constructor must still
	 * receive one for these accessors to work.
	 */
	public IdeasTableModel getTableModel() {
		return (IdeasTableModel) getUnderlyingTableModel();
	}

	/**
	 * Returns the same row as getElementAt for the index i, taken from the current rows.
	 */
	public AbstractBean getSortedElementAt(int i) {
		int page = i;
		if (getTableModel().getCurrentRows().getPaging() != null) {
			page = getTableModel().getCurrentRows().getPaging().getCurrentPage();
		}
		return (AbstractBean) getTableModel().getCurrentRows().get(i);
	}

	public AbstractBean getElementAt(int i) {
		return (AbstractBean) getTableModel().getCurrentRows().get(i);
	}

	public BeanList<AbstractBean> getCurrentRow() {
		return getTableModel().getCurrentRows();
	}
}
