/*
 * Lists groups in a table with checkbox selection and the columns name, code and hierarchy name.
 * There is no filter area and there are no table buttons. refresh starts a load with null
 * criteria, and both init overloads ignore their arguments.
 */
package com.ibm.igi.jaldefen.pm.console.component.orgunit.group;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.ibm.igi.jaldefen.pm.console.resource.PMCStyle;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class GroupCheckBoxPane extends DefaultPMPaneTable<GroupBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 2846112838844820086L;

	
	public GroupCheckBoxPane(IModel imodel) {
		super(imodel);
		// Position zero collapses the main screen area, leaving only the table visible.
		splitMain.setSplitPosition(0);
		removeAllTableButtons();
		
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("CODE");
		colTable.addColumn("HIERARCHY_NAME");
		
		// Each row carries the PMCStyle.IMG_OU_GEN icon.
		IdeasTableModel tabModel = new IdeasTableModel(colTable, PMCStyle.IMG_OU_GEN);
		
		// Rows are chosen with checkboxes rather than by clicking a single row.
		setTable(tabModel, DefaultPMPaneTable.SelectionBehavior.CHECKBOX_SELECTION, new TableCellRenderer(), null);
	}

	/**
	 * Adds nothing to BasicTableCellRenderer; it is the default rendering under its own type.
	 */
	private class TableCellRenderer extends BasicTableCellRenderer {
		private static final long serialVersionUID = 7649050305259221594L;
		
	}
	
	public void navigator_Select() {

	}

	@Override
	public void refresh() {
		// Passes no criteria and no other argument to start.
		this.start(null, null);
	}

	public void init(AbstractBean ab) {
			
	}

	public void init(BeanList<GroupBean> aBL_Dettaglio) {
		
	}

}
