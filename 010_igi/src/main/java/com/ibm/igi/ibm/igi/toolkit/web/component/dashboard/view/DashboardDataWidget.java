/*
 * A dashboard item that adds nothing to DashboardDataItem's behaviour. It passes its CSS layout,
 * wrapped component and parent view straight to the DashboardDataItem constructor.
 */
package com.ibm.igi.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardDataItem;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardView;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;

public class DashboardDataWidget extends DashboardDataItem {

    /** Costante di classe contenente il copyright */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    public DashboardDataWidget(CssLayout cssLayout, Component object, DashboardView parent) {
        super(cssLayout, object, parent);
    }
    
    /**
     * Takes a component and changes nothing; the body holds no statements.
     */
    public void addContent(Component c){
    }

}
