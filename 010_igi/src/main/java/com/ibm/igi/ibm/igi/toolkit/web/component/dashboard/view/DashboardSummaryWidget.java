/*
 * A Vaadin VerticalLayout subclass for dashboards. Its constructor accepts a title, subtitle,
 * footer, icon object and icon position, and it exposes an addContent method taking a child
 * component; neither body holds statements.
 */
package com.ibm.igi.ibm.igi.toolkit.web.component.dashboard.view;

import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class DashboardSummaryWidget extends VerticalLayout {
    
    /** Costante di classe contenente il copyright */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    
    public DashboardSummaryWidget(String title, String subtitle, String footer, Object icoOkLarge, int posIconOK) {
    }
    
    public void addContent(Component c){
      }

}
