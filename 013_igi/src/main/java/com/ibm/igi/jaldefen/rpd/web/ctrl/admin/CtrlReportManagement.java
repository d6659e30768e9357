/*
 * Puts the report tab pane into the layout and creates one sub-controller for each of its tabs 0,
 * 1 and 2: user, hierarchy and entitlement reports. Each Report_ method only calls the initView of
 * its matching sub-controller.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin;

import com.ibm.igi.jaldefen.rpd.web.component.report.ReportManagementTabPane;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.report.CtrlReportEntitlementManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.report.CtrlReportHierarchyManagement;
import com.ibm.igi.jaldefen.rpd.web.ctrl.admin.report.CtrlReportUserManagement;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Layout;

/**
 * Class that coordinates the report management view
 */
public class CtrlReportManagement extends Ctrl {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    private final ReportManagementTabPane getReportTabPane; 
    private CtrlReportUserManagement ctrlRepUser;
    private CtrlReportHierarchyManagement ctrlRepHier;
    private CtrlReportEntitlementManagement ctrlRepEnt;
    
    
    public CtrlReportManagement(Layout comp) {
        // Init Component
        this.getReportTabPane = new ReportManagementTabPane(this);

        // Clearing the layout first makes the report view replace the previous content.
        comp.removeAllComponents();
        
        comp.addComponent(this.getReportTabPane);
        
        // Each sub-controller gets the shared tab pane and the index of the tab it fills; these
        // indexes must match the tab order of ReportManagementTabPane.
        this.ctrlRepUser = new CtrlReportUserManagement( this.getReportTabPane, 0);
        this.ctrlRepHier = new CtrlReportHierarchyManagement( this.getReportTabPane, 1);
        this.ctrlRepEnt = new CtrlReportEntitlementManagement( this.getReportTabPane, 2);
    }

    public void Report_Utente() {
        this.ctrlRepUser.initView();
    }
    
    public void Report_Hierarchy() {
        this.ctrlRepHier.initView();
    }
    
    public void Report_Entitlement() {
        this.ctrlRepEnt.initView();
    }

}
