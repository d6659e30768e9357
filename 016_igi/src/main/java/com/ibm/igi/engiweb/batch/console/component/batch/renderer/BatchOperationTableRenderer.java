/*
 * A cell renderer for batch operation tables that supplies no custom components.
 */
package com.ibm.igi.engiweb.batch.console.component.batch.renderer;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.vaadin.ui.Component;

public class BatchOperationTableRenderer extends BasicTableCellRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1L;

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		// Returns null for every bean and every column, so no cell gets a component from this
		// renderer.
		return null;
	}
}
