/*
 * Shows a radar chart of statistics for a pair of data snapshot and dataset, picked from one of
 * two trees. The trees hold the same data nested in opposite orders, and a tab pane switches
 * between them. Every selection in either tree goes to dashboardTree_SelectAction. It builds rmAR
 * from a level-2 node, passes rmAR to the shared statistics model and redraws the chart. Any other
 * selection clears the chart. A later click on a quality or quantity criterion in the chart reuses
 * rmAR. It adds the criterion, fills the blob through MdRiskAnalysis and opens the role map, so it
 * needs a level-2 selection to have come first.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.DashboardTypes;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTabPane;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTree;
import com.ibm.norterix.igi.aa.console.component.dashboard.DetailChartRadar;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDashBoard;
import com.ibm.norterix.igi.aa.console.model.MdRadarStatistics;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

public class CtrlRadarAnalysis extends MapCtrl {

	private static final long serialVersionUID = -7005454311794678084L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
     "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private DashboardTabPane tab;
	private DashboardTree ricercaTimeTemplate;
	private DashboardTree ricercaTemplateTime;
	/**
	 * One model instance is shared with the chart. initRequest must be called on it before the
	 * chart is refreshed.
	 */
	private MdRadarStatistics mdRadarStatistics = new MdRadarStatistics();
	private DetailChartRadar dettaglio;

	private TwoVerticalPane two ;
 	
	/**
	 * Holds the request for the current tree selection. It is null whenever no level-2 node is
	 * selected.
	 */
	private AARequestBean rmAR;
	
    public CtrlRadarAnalysis(AbstractLayout comp) {
    	super();
    	tab = new DashboardTabPane(this, DashboardTypes.TYPE_DATASNAPSHOT, DashboardTypes.TYPE_DATASET);

    	MdDashBoard mdTimeTemplate = new MdDashBoard(DashboardTypes.TYPE_DATASNAPSHOT, DashboardTypes.TYPE_DATASET) ;
    	// The model starts from the first root node, so getRoot() must not be empty or get(0)
    	// throws.
    	mdTimeTemplate.init((AbstractBean) mdTimeTemplate.getRoot().get(0));
    	this.ricercaTimeTemplate = new DashboardTree(this, mdTimeTemplate);
    	// The prefix matches the leading part of the timeTemplate_ handler names below. This is
    	// how events from this tree are told apart from those of the other tree.
    	this.ricercaTimeTemplate.setPrefissoOperazione("timeTemplate_");
    	this.ricercaTimeTemplate.enableFilterTemplateType(true);
    	
    	MdDashBoard mdTemplateTime = new MdDashBoard(DashboardTypes.TYPE_DATASET, DashboardTypes.TYPE_DATASNAPSHOT) ;
    	mdTemplateTime.init((AbstractBean) mdTemplateTime.getRoot().get(0));
    	this.ricercaTemplateTime = new DashboardTree(this, mdTemplateTime);
    	this.ricercaTemplateTime.setPrefissoOperazione("templateTime_");
    	this.ricercaTemplateTime.enableFilterTemplateType(true);
    	
    	dettaglio = new DetailChartRadar(this, mdRadarStatistics, 700);

    	// Both trees are loaded before the layout is built, so either one can be shown at once
    	// when its tab becomes active.
    	ricercaTimeTemplate.init(null);
    	ricercaTimeTemplate.refresh();
    	ricercaTemplateTime.init(null);
    	ricercaTemplateTime.refresh();
    	
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("spiderchart.ricerca.radar.titolo"), dettaglio);
    	
        two = new TwoVerticalPane(tab, ricercaTab, BIDIUtils.isRTLLocale(comp.getLocale()));
        
        // Re-run the action of the current tab, or fall back to the first tab
        if (tab.getCurrentTabActionCommand() != null) {
            this.execute(tab.getCurrentTabActionCommand());
        } else
            tab.setActiveTabIndex(0);
        
		comp.removeAllComponents();
        comp.addComponent(two);
    }
    
    public void dashboardTabPane_Time() {
    	// The tree is placed in slot 0 and selected. The chart is then rebuilt from that tree's
    	// current selection, so it never shows data from the other tree.
    	tab.setTabPane(ricercaTimeTemplate, 0); 
        tab.setActiveTabIndex(0);
        timeTemplate_dashboardTree_Select();
    }

    public void dashboardTabPane_Template() {
    	tab.setTabPane(ricercaTemplateTime, 1); 
        tab.setActiveTabIndex(1);
        templateTime_dashboardTree_Select();
    }

    public void timeTemplate_dashboardTree_Select() {
    	dashboardTree_SelectAction(ricercaTimeTemplate.getSelectedBean());
    }

    public void timeTemplate_dashboardTree_SelectType() {
    	// Picking a type filter leaves no snapshot and dataset pair to show, so the chart is
    	// cleared.
    	dashboardTree_SelectAction(null);
    }

    public void templateTime_dashboardTree_Select() {
    	dashboardTree_SelectAction(ricercaTemplateTime.getSelectedBean());
    }

    public void templateTime_dashboardTree_SelectType() {
    	dashboardTree_SelectAction(null);
    }

    private void dashboardTree_SelectAction(AADashboard rmRG) {
    	rmAR = null;
    	// Only a level-2 node has both a snapshot node and a dataset node on its path. For
    	// example, in the time tree the path [snapshot node, dataset node] sets both ids, and in
    	// the template tree the reversed path sets the same two ids.
    	if (rmRG != null && rmRG.getTreeLevel().equals(2)) {
    		rmAR = new AARequestBean();
        	for (Object obj : rmRG.getPath()) {
        		AADashboard iterable_element = (AADashboard) obj;
        		// The type is matched against each enum value. Path nodes of any other type are
        		// skipped and set no id.
        		if (iterable_element.getType() == DashboardTypes.TYPE_DATASNAPSHOT.getValue()) {
        			rmAR.setDataSnapshot_id(iterable_element.getDataSnapshot()) ;
        		} else if (iterable_element.getType() == DashboardTypes.TYPE_DATASET.getValue()) {
        			rmAR.setDataset_id(iterable_element.getDataset()) ;
        		}
        	}
    		mdRadarStatistics.initRequest(rmAR);
    		dettaglio.refresh();
    	} else {
    		// The request is reset along with the chart, so the model keeps no selection that is
    		// stale.
    		mdRadarStatistics.initRequest(null);
    		dettaglio.clear();
    	}
    }
    
    public void quality_navigationRadarChart_Select() {  
    	navigationRadarChart_Select(this.dettaglio.quality_getCriterium());
    }

    public void quantity_navigationRadarChart_Select() {  
    	navigationRadarChart_Select(this.dettaglio.quantity_getCriterium());
    }

    public void navigationRadarChart_Select(String criterium) {  
    	// rmAR must not be null here, which holds only after a level-2 node has been selected in
    	// one of the trees.
    	rmAR.setCriteria_name(criterium);

    	MdRiskAnalysis mdRequest = new MdRiskAnalysis();
    	
        try {
        	// fillBlob returns the bean that replaces rmAR. On failure the error is logged and
        	// shown, and the method returns before any role map is opened with an incomplete
        	// request.
        	rmAR= mdRequest.fillBlob(rmAR);
        } catch (Exception e) {
        	logger.error(e);
        	Util.showExceptionDialog(e);
        	return;
        }

        // The map is opened for the snapshot id and blob hash carried by the filled request.
        showRoleMap(rmAR.getDataSnapshot_id(), rmAR.getBlobHash());
	}

}
