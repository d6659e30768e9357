/*
 * Shows a ranking bar chart for a pair of criterion and data snapshot, picked from one of two
 * trees. The trees nest the same data in opposite orders, and a tab pane switches between them.
 * Selections in either tree go to dashboardTree_SelectAction. It builds rmAR from a level-2 node
 * and hands rmAR to the shared ranking model before the chart is redrawn. Any other selection
 * clears the chart. Clicking a bar in the chart adds that bar's dataset name to rmAR, fills the
 * risk analysis through MdRiskAnalysis and opens the role map. So a level-2 selection must come
 * before any chart navigation.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.DashboardTypes;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTabPane;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTree;
import com.ibm.norterix.igi.aa.console.component.dashboard.DetailChartRanking;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDashBoard;
import com.ibm.norterix.igi.aa.console.model.MdRankingStatistics;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

public class CtrlRankingAnalysis extends MapCtrl {

	private static final long serialVersionUID = -850397666990825970L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" +
     "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private DashboardTabPane tab;
	private DashboardTree ricercaAnalysisTime;
	private DashboardTree ricercaTimeAnalysis;
	private MdRankingStatistics mdRankingStatistics = new MdRankingStatistics();
	/**
	 * This field is declared after mdRankingStatistics. Field initialisers run in declaration
	 * order, so the chart is built with the model already created rather than with null.
	 */
	private DetailChartRanking dettaglio = new DetailChartRanking(this, this.mdRankingStatistics, 875);

	private TwoVerticalPane two ;
 	
	/**
	 * Holds the request for the current tree selection, and is null when no level-2 node is
	 * selected. The chart's navigation handler reads and replaces it.
	 */
	private AARequestBean rmAR;
	
    public CtrlRankingAnalysis(AbstractLayout comp) {
    	super();

    	tab = new DashboardTabPane(this, DashboardTypes.TYPE_CRITERIA, DashboardTypes.TYPE_DATASNAPSHOT);

    	MdDashBoard mdTimeTemplate = new MdDashBoard(DashboardTypes.TYPE_CRITERIA, DashboardTypes.TYPE_DATASNAPSHOT) ;
    	// The model starts from the first root node, so getRoot() must not be empty or get(0)
    	// throws.
    	mdTimeTemplate.init((AbstractBean) mdTimeTemplate.getRoot().get(0));
    	this.ricercaAnalysisTime = new DashboardTree(this, mdTimeTemplate);
    	// The prefix matches the leading part of the analysisTime_ handler names below. This is
    	// how events from this tree are told apart from those of the other tree.
    	this.ricercaAnalysisTime.setPrefissoOperazione("analysisTime_");
    	// Template-type filtering is turned off for both trees on this screen.
    	this.ricercaAnalysisTime.enableFilterTemplateType(false);
    	ricercaAnalysisTime.init(null);
    	ricercaAnalysisTime.refresh();
    	
    	MdDashBoard mdTemplateTime = new MdDashBoard(DashboardTypes.TYPE_DATASNAPSHOT, DashboardTypes.TYPE_CRITERIA) ;
    	mdTemplateTime.init((AbstractBean) mdTemplateTime.getRoot().get(0));
    	this.ricercaTimeAnalysis = new DashboardTree(this, mdTemplateTime);
    	this.ricercaTimeAnalysis.setPrefissoOperazione("timeAnalysis_");
    	this.ricercaTimeAnalysis.enableFilterTemplateType(false);
    	ricercaTimeAnalysis.init(null);
    	ricercaTimeAnalysis.refresh();
    	
		GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("barchart.ricerca.ranking.titolo"), dettaglio);

        two = new TwoVerticalPane(tab, ricercaTab, BIDIUtils.isRTLLocale(comp.getLocale()));
        
        // Re-run the action of the current tab, or fall back to the first tab
        if (tab.getCurrentTabActionCommand() != null) {
            this.execute(tab.getCurrentTabActionCommand());
        } else
            tab.setActiveTabIndex(0);

		comp.removeAllComponents();
        comp.addComponent(two);
    }
    
    public void dashboardTabPane_Analysis() {
    	// The tree is placed in slot 0 and selected, and the chart is rebuilt from that tree's
    	// selection. Edit mode is then ended for this tab only.
    	tab.setTabPane(ricercaAnalysisTime, 0); 
        tab.setActiveTabIndex(0);
        analysisTime_dashboardTree_Select();
        InspectEdit.setEdit(false);
    }

    public void dashboardTabPane_Time() {
    	// The time tree goes in slot 1. The chart is then rebuilt from that tree's own selection
    	// rather than kept from the other tree.
    	tab.setTabPane(ricercaTimeAnalysis, 1);
        tab.setActiveTabIndex(1);
        timeAnalysis_dashboardTree_Select();
    }
    
    public void analysisTime_dashboardTree_Select() {
    	dashboardTree_SelectAction(ricercaAnalysisTime.getSelectedBean());
	}
    
    public void analysisTime_dashboardTree_SelectType() {
    	// Picking a type filter leaves no criterion and snapshot pair to show, so this is passed
    	// as null, which clears the chart.
    	dashboardTree_SelectAction(null);
	}

    public void timeAnalysis_dashboardTree_Select() {
    	dashboardTree_SelectAction(ricercaTimeAnalysis.getSelectedBean());
	}

    public void timeAnalysis_dashboardTree_SelectType() {
    	dashboardTree_SelectAction(null);
	}

    /**
     * Only a level-2 node yields a request. Its path nodes fill the snapshot id and the criteria
     * id, whichever order the tree uses. A null node or any other level resets the model and
     * clears the chart. An exception here is logged and shown, the chart is cleared and rmAR is
     * reset to null.
     */
    private void dashboardTree_SelectAction(AADashboard rmRG) {
    	try {
    		rmAR = null;
        	if (rmRG != null && rmRG.getTreeLevel().equals(2)) {
        		rmAR = new AARequestBean();
            	for (Object obj : rmRG.getPath()) {
            		AADashboard iterable_element = (AADashboard) obj;
            		// The type is matched against each enum value. For a path [criteria node,
            		// snapshot node], the first node sets the criteria id and the second sets the
            		// snapshot id, and nodes of any other type are skipped.
            		if (iterable_element.getType() == DashboardTypes.TYPE_DATASNAPSHOT.getValue()) {
            			rmAR.setDataSnapshot_id(iterable_element.getDataSnapshot()) ;
            		} else if (iterable_element.getType() == DashboardTypes.TYPE_CRITERIA.getValue()) {
            			rmAR.setCriteria_id(iterable_element.getCriteria()) ;
            		}
            	}
        		mdRankingStatistics.initRequest(rmAR);
        		dettaglio.refresh();
        	} else {
        		mdRankingStatistics.initRequest(null);
        		dettaglio.clear();
        	}
		} catch (Exception e) {
			logger.error(e);
			rmAR = null;
			mdRankingStatistics.initRequest(null);
			dettaglio.clear();
			Util.showExceptionDialog(e);
		}
    }

    public void navigationRankingChart_Select() {  
    	// rmAR must not be null here, which holds only after a level-2 node has been selected. The
    	// dataset name comes from the bar the user picked in the chart.
    	rmAR.setDataset_name(this.dettaglio.getDataset());

    	MdRiskAnalysis mdRequest = new MdRiskAnalysis();
    	
        try {
        	// fillRiskAnalysis returns the bean that replaces rmAR. If it throws, the method
        	// returns before any role map is opened.
        	rmAR= mdRequest.fillRiskAnalysis(rmAR);
        } catch (Exception e) {
        	logger.error(e);
        	Util.showExceptionDialog(e);
        	return;
        }

        // The map is opened for the snapshot id and blob hash carried by the filled request.
        showRoleMap(rmAR.getDataSnapshot_id(), rmAR.getBlobHash());
	}
}
