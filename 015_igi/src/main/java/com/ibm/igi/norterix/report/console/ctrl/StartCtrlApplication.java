/*
 * Start-screen controller whose public no-argument methods each swap the content of the start
 * pane's right-hand split area for a different controller. Every handler follows the same order:
 * fetch the target ContentPane, clear it with removeAll, then construct the controller, whose
 * constructor lays its own view into that pane. The controller references are not kept in fields.
 * The created views stay in the pane, and controllers such as the configuration ones pass
 * themselves to the panes they build.
 */
package com.ibm.igi.norterix.report.console.ctrl;

import com.ibm.igi.norterix.report.console.ReportStartPane;
import com.ibm.igi.norterix.report.console.ctrl.configuration.CtrlConfigurationEntityKeys;
import com.ibm.igi.norterix.report.console.ctrl.configuration.CtrlConfigurationLocalization;
import com.ibm.igi.norterix.report.console.ctrl.consult.CtrlAssign;
import com.ibm.igi.norterix.report.console.ctrl.dashboard.CtrlDashboard;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlCustomFilter;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlQuery;
import com.ibm.igi.norterix.report.console.ctrl.query.CtrlScope;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReport;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlReportMenu;
import com.ibm.igi.norterix.report.console.ctrl.report.CtrlViewReport;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.util.List;

public class StartCtrlApplication extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft" + "\n"
			  			+ "5725-T18" + "\n" 
			  			+ "(C)Copyright ExampleSoft 2014-2016." + "\n"
			  			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			  			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft." +	"\n\n";


	private static final long serialVersionUID = 895631608860670930L;
	
	/**
	 * Source of both the target pane and the list of controller classes enabled for the main
	 * report view.
	 */
	private ReportStartPane startPane;

    public StartCtrlApplication(ReportStartPane sP) {
        startPane = sP;
        Console.getActive().getLocale();
    }

	/**
	 * Builds a tabbed view of all enabled controllers. The one-argument CtrlMainReport constructor
	 * attaches an empty tab pane, and each addCtrl appends a tab in list order, leaving the first
	 * tab active. An empty list shows an empty tab pane.
	 */
	public void ReportStartPane_Main() {
        ContentPane c = startPane.getComponentSplitDestro();
        // Clearing first makes each handler replace the previous view instead of stacking a second
        // one below it; every handler below repeats this step.
        c.removeAll();
        List<Class<? extends MainCtrl>>  mainCtrls=startPane.getEnabledMainCtrl();
        CtrlMainReport ctrlMainReport=new CtrlMainReport(c);
        for (int i = 0; i < mainCtrls.size(); i++) {
        	ctrlMainReport.addCtrl(mainCtrls.get(i));
        }
    }
    
    public void ReportStartPane_Query() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        @SuppressWarnings("unused") 
        CtrlQuery ctrlQuery = new CtrlQuery(c);
    }
    
    public void ReportStartPane_Scope() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        @SuppressWarnings("unused")
		CtrlScope ctrlScope=new CtrlScope(c);
    }

    public void ReportStartPane_CustomFilter() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        // Same pattern as the other handlers, only without a local variable.
        new CtrlCustomFilter(c);
    }
    
    public void ReportStartPane_Report() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlReport ctrlReport=new CtrlReport(c);
    }
    
    public void ReportStartPane_Dashboard() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlDashboard ctrlDashboard=new CtrlDashboard(c);
    }
    
    public void ReportStartPane_Consult(){
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlAssign ctrlAssign=new CtrlAssign(c);
    }
    
    public void ReportStartPane_ReportMenu(){
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlReportMenu ctrlReportMenu=new CtrlReportMenu(c);
    }

    /**
     * CtrlConfigurationLocalization extends Ctrl rather than MainCtrl, so it can be opened only on
     * its own like this and not as a CtrlMainReport tab, since addCtrl accepts only MainCtrl
     * subclasses.
     */
    public void ConfigurationStartPane_Localization() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlConfigurationLocalization ctrlLocalization=new CtrlConfigurationLocalization(c);
    }
    
    /**
     * CtrlConfigurationEntityKeys is a MainCtrl, so it can also appear as a CtrlMainReport tab,
     * where its DO_TabChange runs when that tab becomes active.
     */
    public void ConfigurationStartPane_EntityKeys() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlConfigurationEntityKeys ctrlEntityKeys=new CtrlConfigurationEntityKeys(c);
    }
    
    public void MonitorStartPane_ViewReport() {
        ContentPane c = startPane.getComponentSplitDestro();
        c.removeAll();
        
        @SuppressWarnings("unused")
		CtrlViewReport ctrlViewReport=new CtrlViewReport(c);
    }
    
    public void Report_LogDownload() {
    }
}
