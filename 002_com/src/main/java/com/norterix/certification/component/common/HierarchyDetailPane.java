/*
 * Displays a hierarchy's name and description as two caption and value rows in a two-column grid.
 * Everything is built once in the constructor from the given HierarchyBean, which the pane does
 * not keep.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class HierarchyDetailPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -5821835939341743006L;

	public HierarchyDetailPane(HierarchyBean hierBean) {
		add(createMainScreen(hierBean));
		setMargin(true);
	}

	/**
	 * Creates the screen associated to this Pane.
	 * 
	 * @return the main screen associated to this Pane
	 */
	private Component createMainScreen(HierarchyBean hierBean) {

		Column mainColumn = new Column();
		// Two columns split 30 and 70 percent, with no inner margin and with spacing between
		// cells; each pair of add calls fills one row.
		Grid grid = new Grid(2);
		grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		grid.setColumnWidth(0, new Extent(30, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(70, Extent.PERCENT));
		grid.setMargin(false);
		grid.setSpacing(true);

		Label lblName = new Label(Messages.getString("table.header.activity.column.HIERARCHY_NAME")); //$NON-NLS-1$
		lblName.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblName);
		Label fieldName = new Label();
		fieldName.setStyleName("Default.Label.10"); //$NON-NLS-1$
		// The name label shows whatever getName returns, without any formatting.
		fieldName.setText(hierBean.getName());
		grid.add(fieldName);

		Label lblDescription = new Label(Messages.getString("table.header.activity.column.HIERARCHY_DESCRIPTION")); //$NON-NLS-1$
		lblDescription.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblDescription);
		// A disabled, full-width TextArea shows the description without letting it be edited.
		TextArea fieldDescription = new TextArea();
		fieldDescription.setText(hierBean.getDescription());
		fieldDescription.setEnabled(false);
		fieldDescription.setWidth(100, Extent.PERCENT);
		grid.add(fieldDescription);

		mainColumn.add(grid);

		return mainColumn;
	}
}
