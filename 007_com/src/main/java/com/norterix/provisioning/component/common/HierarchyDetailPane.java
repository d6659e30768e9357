/*
 * Read-only form showing a hierarchy's name and description in two label/value rows. The
 * constructor builds it once from the bean it is given. Nothing in this class refreshes it
 * afterwards, so showing another hierarchy takes a new pane.
 */
package com.norterix.provisioning.component.common;

import com.norterix.provisioning.resource.localization.Messages;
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
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -5821835939341743006L;


	/**
	 * The bean is read only during construction and is not kept.
	 */
	public HierarchyDetailPane(HierarchyBean hierBean) {
		super();
		// The whole layout is built before being added, so the pane is added complete in one step.
		Component mainScreen = createMainScreen(hierBean);
        add(mainScreen);
	}
	
	private Component createMainScreen(HierarchyBean hierBean) {
		// A column wraps the grid, giving the pane a single child.
		Column mainColumn = new Column();
        Grid grid;
        // The grid has two columns: 20% of the width for captions and 80% for values.
        float[] relativeWidths = { 0.2f, 0.8f };
        grid = Grid.provideGrid(2, relativeWidths);
        // The grid fills the full width, so the relative widths are shares of the pane's width.
        grid.setWidth(100, Sizeable.Unit.PERCENTAGE);
        grid.setStyleName("Default.LayoutGrid");
        grid.setMargin(false);
        grid.setSpacing(true);
                
        //Insert in the grid the name
        Label lblName = new Label (Messages.getString("table.header.column.HIERARCHY_NAME"));
        lblName.setStyleName("display-label-bold");
        grid.add(lblName);
        Label fieldName = new Label();
        fieldName.setStyleName("Default.Label.10");
        // The name is copied once; later changes to the bean are not shown.
        fieldName.setText(hierBean.getName());
        grid.add(fieldName);
        
        //Insert in the grid the description
        Label lblDescription = new Label (Messages.getString("table.header.column.HIERARCHY_DESCRIPTION"));
        lblDescription.setStyleName("display-label-bold");
        grid.add(lblDescription);
        // The description uses a text area, not a label, so longer text has room.
        TextArea fieldDescription = new TextArea();
        fieldDescription.setText(hierBean.getDescription());
        // Disabling the area keeps the description from being edited.
        fieldDescription.setEnabled(false);
        fieldDescription.setWidth(100, Extent.PERCENT);
        grid.add(fieldDescription);
                
        mainColumn.add(grid);
        
        return mainColumn;
	}

}
