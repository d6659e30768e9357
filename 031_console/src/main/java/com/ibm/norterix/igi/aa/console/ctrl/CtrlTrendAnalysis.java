/*
 * Shows trend charts picked from two trees built over the same dashboard data in opposite orders:
 * Dataset -> Criteria and Criteria -> Dataset. The trees sit in a tab pane beside the chart.
 * Selecting a leaf in either tree builds a request holding dataset and criteria ids, hands it to
 * MdTrendStatistics and refreshes the chart. rmAR is the state shared between these steps. It is
 * set by tree selection and read when a chart point is chosen, which fills it through
 * MdRiskAnalysis and opens the role map.
 */
package com.ibm.norterix.igi.aa.console.ctrl;

import com.norterix.aa.common.bean.frontendbean.AADashboard;
import com.norterix.aa.common.bean.frontendbean.AARequestBean;
import com.norterix.aa.common.enums.DashboardTypes;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTabPane;
import com.ibm.norterix.igi.aa.console.component.dashboard.DashboardTree;
import com.ibm.norterix.igi.aa.console.component.dashboard.DetailChartTrend;
import com.ibm.norterix.igi.aa.console.main.MapCtrl;
import com.ibm.norterix.igi.aa.console.model.MdDashBoard;
import com.ibm.norterix.igi.aa.console.model.MdRiskAnalysis;
import com.ibm.norterix.igi.aa.console.model.MdTrendStatistics;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.ui.AbstractLayout;

import java.util.Date;

public class CtrlTrendAnalysis extends MapCtrl {

    private static final long serialVersionUID = -206995773648281014L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * The tab pane is built before the constructor body runs. The trees are placed into it later
     * by dashboardTabPane_Template and dashboardTabPane_Analysis.
     */
    private DashboardTabPane tab = new DashboardTabPane(this, DashboardTypes.TYPE_DATASET, DashboardTypes.TYPE_CRITERIA);

    private DashboardTree ricercaTemplateAnalysis;
    private DashboardTree ricercaAnalysisTemplate;

    private MdTrendStatistics mdTrendStatistics;

    private DetailChartTrend dettaglio;

    private TwoVerticalPane two;

    private AARequestBean rmAR;

    /**
     * Instantiates a new trend analysis controller.
     * 
     * @param middle {@link AbstractLayout}
     */
    public CtrlTrendAnalysis(final AbstractLayout middle) {
        // tree ordered Dataset -> Criteria
        final MdDashBoard mdTimeTemplate = new MdDashBoard(DashboardTypes.TYPE_DATASET, DashboardTypes.TYPE_CRITERIA);
        // Each model is initialised with the first element of its root list, so that list must
        // hold at least one element.
        mdTimeTemplate.init((AbstractBean) mdTimeTemplate.getRoot().get(0));
        ricercaTemplateAnalysis = new DashboardTree(this, mdTimeTemplate);
        // The prefix matches the start of this tree's handler names below, templateAnalysis_ here
        // and analysisTemplate_ for the other tree.
        ricercaTemplateAnalysis.setPrefissoOperazione("templateAnalysis_");
        ricercaTemplateAnalysis.enableFilterTemplateType(true);

        // tree ordered Criteria -> Dataset
        final MdDashBoard mdTemplateTime = new MdDashBoard(DashboardTypes.TYPE_CRITERIA, DashboardTypes.TYPE_DATASET);

        mdTemplateTime.init((AbstractBean) mdTemplateTime.getRoot().get(0));
        ricercaAnalysisTemplate = new DashboardTree(this, mdTemplateTime);
        ricercaAnalysisTemplate.setPrefissoOperazione("analysisTemplate_");
        ricercaAnalysisTemplate.enableFilterTemplateType(true);

        mdTrendStatistics = new MdTrendStatistics();
        dettaglio = new DetailChartTrend(this, mdTrendStatistics, 875);

        final GenericSingleTabPane ricercaTab = new GenericSingleTabPane(this, Messages.getString("linechart.ricerca.trend.titolo"), dettaglio);
        two = new TwoVerticalPane(tab, ricercaTab, BIDIUtils.isRTLLocale(middle.getLocale()));
        // If the tab pane already has a current action command, that command is run; otherwise the
        // first tab is activated.
        if (tab.getCurrentTabActionCommand() != null) {
            execute(tab.getCurrentTabActionCommand());
        } else {
            tab.setActiveTabIndex(0);
        }

        // Both trees are initialised and refreshed after the tab choice. The finished pane
        // replaces the layout's contents only at the end.
        ricercaTemplateAnalysis.init(null);
        ricercaTemplateAnalysis.refresh();
        ricercaAnalysisTemplate.init(null);
        ricercaAnalysisTemplate.refresh();
        middle.removeAllComponents();
        middle.addComponent(two);

    }

    @SuppressWarnings("unused")
    public void dashboardTabPane_Template() {
        // Puts this tree in tab 0, activates it and reapplies the tree's current selection, so the
        // chart matches the tree being shown.
        tab.setTabPane(ricercaTemplateAnalysis, 0);
        tab.setActiveTabIndex(0);
        templateAnalysis_dashboardTree_Select();
    }

    @SuppressWarnings("unused")
    public void dashboardTabPane_Analysis() {
        tab.setTabPane(ricercaAnalysisTemplate, 1);
        tab.setActiveTabIndex(1);
        analysisTemplate_dashboardTree_Select();
    }

    @SuppressWarnings("unused")
    public void templateAnalysis_dashboardTree_Select() {
        dashboardTree_SelectAction(ricercaTemplateAnalysis.getSelectedBean());
    }

    @SuppressWarnings("unused")
    public void templateAnalysis_dashboardTree_SelectType() {
        // Choosing a type rather than a node passes null, which clears the chart.
        dashboardTree_SelectAction(null);
    }

    @SuppressWarnings("unused")
    public void analysisTemplate_dashboardTree_Select() {
        dashboardTree_SelectAction(ricercaAnalysisTemplate.getSelectedBean());
    }

    @SuppressWarnings("unused")
    public void analysisTemplate_dashboardTree_SelectType() {
        dashboardTree_SelectAction(null);
    }

    private void dashboardTree_SelectAction(AADashboard rmRG) {
        // Reset first, so a non-leaf selection never leaves an older request in place for
        // navigationTrendChart_Select.
        rmAR = null;
        // only leaf nodes (level 2) identify a dataset/criteria pair
        if (rmRG != null && rmRG.getTreeLevel().equals(2)) {
            rmAR = new AARequestBean();
            // The path covers both levels whatever the tree order, so one loop serves both trees.
            // Example: in the Dataset -> Criteria tree, the path [dataset D, criteria C] sets
            // dataset_id from D and criteria_id from C; elements of other types are skipped.
            for (Object obj : rmRG.getPath()) {
                final AADashboard element = (AADashboard) obj;
                if (element.getType() == DashboardTypes.TYPE_CRITERIA.getValue()) {
                    rmAR.setCriteria_id(element.getCriteria());
                } else {
                    if (element.getType() == DashboardTypes.TYPE_DATASET.getValue()) {
                        rmAR.setDataset_id(element.getDataset());
                    }
                }
            }
            mdTrendStatistics.initRequest(rmAR);
            dettaglio.refresh();
        } else {
            // A selection that is not a leaf clears both the statistics request and the chart.
            mdTrendStatistics.initRequest(null);
            dettaglio.clear();
        }

    }

    @SuppressWarnings("unused")
    public void navigationTrendChart_Select() {
        Date date = null;
        date = dettaglio.getSnapshot();
        // Reads rmAR as set by the last leaf selection, so a leaf must be selected before a chart
        // point is chosen. The chart's snapshot date becomes the request's start time.
        rmAR.setDataSnapshot_startTime(date);
        final MdRiskAnalysis mdRequest = new MdRiskAnalysis();
        try {
            // The filled bean replaces rmAR, and its data snapshot id and blob hash open the role
            // map; on failure the error is logged and shown and no map opens.
            rmAR = mdRequest.fillBlob(rmAR);
        } catch (final Exception e) {
            logger.error(e);
            Util.showExceptionDialog(e);
            return;
        }

        showRoleMap(rmAR.getDataSnapshot_id(), rmAR.getBlobHash());
    }

}
