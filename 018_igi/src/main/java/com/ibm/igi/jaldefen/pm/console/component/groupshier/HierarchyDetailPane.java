/*
 * Builds a read-only panel that shows a hierarchy's name and description as two label and value
 * rows in a grid. All content is created once in the constructor from the given HierarchyBean. The
 * pane has no method to update the values later.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupshier;

import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class HierarchyDetailPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + //$NON-NLS-1$
			"(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -5821835939341743006L;

	
	/**
	 * Panel for showing the hierarchy details.
	 *
	 * @param hierBean The hierarchy object.
	 */
	public HierarchyDetailPane(HierarchyBean hierBean) 
	{
		// hierBean must not be null, because createMainScreen calls getName and getDescription on
		// it.
		add(createMainScreen(hierBean));
	}

	/**
	 * Initializes the panel to show the hierarchy details.
	 * 
	 *  @param hierBean The hierarchy object.
	 */
	private Component createMainScreen (HierarchyBean hierBean)
	{
		//griglia principale 
		Column mainColumn  = new Column();
		// The grid has two columns with 20% and 80% width, and grid.add fills cells left to right.
		// Each label is therefore followed by its value on the same row, and the order of the add
		// calls below decides the layout.
		Grid grid = Grid.provideGrid(2, new float[]{0.20f, 0.80f});
		grid.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		grid.setMargin(false);
		grid.setSpacing(true);
		
		Label lblName = new Label(Messages.getString("table.header.groupscope.hier.column.HIERARCHY_NAME")); //$NON-NLS-1$
		lblName.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblName);
		Label fieldName = new Label();
		fieldName.setStyleName("Default.Label.10"); //$NON-NLS-1$
		// Value labels copy the bean's strings when the pane is built, so later changes to the
		// bean are not shown.
		fieldName.setText(hierBean.getName());
		grid.add(fieldName);
		
		Label lblDescription = new Label(Messages.getString("table.header.groupscope.hier.column.HIERARCHY_DESCRIPTION")); //$NON-NLS-1$
		lblDescription.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblDescription);
		Label fieldDescription = new Label();
		fieldDescription.setStyleName("Default.Label.10"); //$NON-NLS-1$
		fieldDescription.setText(hierBean.getDescription());
		grid.add(fieldDescription);
		
		mainColumn.add(grid);
		return mainColumn;
	}

}
