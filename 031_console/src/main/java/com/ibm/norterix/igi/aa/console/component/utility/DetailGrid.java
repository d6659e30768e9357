/*
 * Builds a grid for detail layouts: default two columns, the layout grid style, a fixed width of
 * 500 and undefined height. After each component is added, labels with one specific style name are
 * given a fixed width of 200 pixels.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

/**
 * Extension of a generic Grid for cells sizing management.
 */
public class DetailGrid extends Grid {
    
    private static final long serialVersionUID = -3541793455243603646L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Constructor
     */
    public DetailGrid() {
        this(2);
    }

    /**
     * Constructor
     * 
     * @param columns Number of columns 
     */
    public DetailGrid(int columns) {
        super(columns);
        this.setStyleName("Default.LayoutGrid");
        
        this.setWidth(new Extent(500));
        this.setHeightUndefined();
    }

    @Override
    public void add(Component component) {
        super.add(component);
        // The style string must match exactly; a label with extra or reordered style names keeps
        // its width.
        if (component instanceof Label 
                && ("display-label-bold credits-list").equals(((Label)component).getStyleName())) {
            component.setWidth(200, Sizeable.Unit.PIXELS);
        }
        
    }
    
}
