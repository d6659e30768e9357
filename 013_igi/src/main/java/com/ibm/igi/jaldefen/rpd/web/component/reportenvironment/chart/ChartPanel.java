/*
 * Stacks a bold title label above a container holding one chart, split vertically. setTitle and
 * setChart replace either part in place without rebuilding the panel.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

public class ChartPanel extends VerticalSplitPanel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private static final long serialVersionUID = -8634415878173286191L;
    
    Label title;
    ContentPane chartContainer;

    public ChartPanel(String txt, Component chartPanel, int chartTopInset)
    {
        title = new Label(txt);
        title.setStyleName("display-label-bold");    
        
        chartContainer = new ContentPane();
        chartContainer.add(chartPanel);
        
        addComponent(title);
        addComponent(chartContainer);
    
        // The split position is 15 plus chartTopInset, for example 25 for an inset of 10, measured
        // in the panel's current unit.
        setSplitPosition(15 + chartTopInset);  
    }

    public void setTitle(String txt)
    {
        title.setText(txt);
    }
    
    public void setChart(Component chartPane)
    {
        // Removing first keeps exactly one chart in the container after each call.
        chartContainer.removeAll();
        chartContainer.add(chartPane);
    }

}
