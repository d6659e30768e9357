/*
 * Lays out four environment-comparison charts in a two-by-two grid of split panels. Three of them
 * are Bar3DChartPane instances, and the fourth is a PersonIncompChartPane that shares the same
 * MdEnvCompareMacro. initView loads both environments into that macro, then draws the person
 * report and the three bar charts from count maps it returns. The maps are keyed by environment
 * name.
 */
package com.ibm.igi.jaldefen.rpd.web.component.reportenvironment.chart;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.MdEnvCompareMacro;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.HashMap;

public class EnvCompareReportPane extends ContentPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    private final Ctrl ctrl;
    private EnvironmentBean currentEnv;
    private EnvironmentBean envBean;
    /**
     * Shared with chartPersonIncomp; initView must set both environments on it before any chart
     * reads data from it.
     */
    private final MdEnvCompareMacro mdEnvCompareMacro;

    private Bar3DChartPane chartProfileIncomp;
    private Bar3DChartPane chartRoleIncomp;
    private Bar3DChartPane chartITRoleIncomp;
    private PersonIncompChartPane chartPersonIncomp;

    
    public EnvCompareReportPane(Ctrl ctrl)
    {
        super();
        this.ctrl = ctrl;
        mdEnvCompareMacro = new MdEnvCompareMacro();
        
        initComponent();
    }

    /**
     * The top split holds the business-role and IT-role charts, the bottom split holds the profile
     * and person charts, and a vertical split stacks the two at 50 percent.
     */
    private void initComponent()
    {
        chartRoleIncomp     = new Bar3DChartPane(Messages.getString("environment.report.businessroleincomp.titolo"));
        chartITRoleIncomp   = new Bar3DChartPane(Messages.getString("environment.report.itroleincomp.titolo"));
        chartProfileIncomp  = new Bar3DChartPane(Messages.getString("environment.report.profileincomp.titolo"));
        chartPersonIncomp   = new PersonIncompChartPane(ctrl, mdEnvCompareMacro, Messages.getString("environment.report.personincomp.titolo"));
        
        HorizontalSplitPanel splitUp = new HorizontalSplitPanel();
        
        splitUp.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);
        splitUp.setStyleName("DefaultVerticalResizable");
        splitUp.addComponent(chartRoleIncomp);
        splitUp.addComponent(chartITRoleIncomp);
        
        HorizontalSplitPanel splitDown = new HorizontalSplitPanel();
        splitUp.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);
        splitDown.setStyleName("DefaultVerticalResizable");
        splitDown.addComponent(chartProfileIncomp);
        splitDown.addComponent(chartPersonIncomp);
        
        VerticalSplitPanel splitVertical = new VerticalSplitPanel();
        splitVertical.setSplitPosition(50, Sizeable.Unit.PERCENTAGE);
        splitVertical.setStyleName("DefaultVerticalResizable");
        splitVertical.addComponent(splitUp);
        splitVertical.addComponent(splitDown);
        
        add(splitVertical);
    }
    
    public void initView(final EnvironmentBean currentEnv, final EnvironmentBean envBean)
    {
        // The pane is disabled only when both environments are null; with just one null it still
        // proceeds.
        if(currentEnv == null && envBean == null)
        {
            setEnabled(false);
            return;
        }
        
        setEnabled(true);
        this.currentEnv = currentEnv;
        this.envBean    = envBean;
        
        // Both environments are set on the macro before any getter is called, since the getters
        // below read from it.
        mdEnvCompareMacro.init(currentEnv);
        mdEnvCompareMacro.initCompareWith(envBean);
        try
        {
            // The person pane gets the environments directly and builds its own report from the
            // shared macro.
            chartPersonIncomp.setEnvCompare(currentEnv, envBean);
            chartPersonIncomp.showReport();
            
            HashMap<String, BeanList<DashBoardBean>> datiTaskIncomp= mdEnvCompareMacro.getCompareCountIncompProfile();
            // setEnvironments must precede createChart, which looks up the map entries by the
            // stored names.
            chartProfileIncomp.setEnvironments(this.currentEnv, this.envBean);
            chartProfileIncomp.createChart(datiTaskIncomp);
            
            HashMap<String, BeanList<DashBoardBean>> datiRoleIncomp= mdEnvCompareMacro.getCompareCountIncompRole();
            chartRoleIncomp.setEnvironments(this.currentEnv, this.envBean);
            chartRoleIncomp.createChart(datiRoleIncomp);

            HashMap<String, BeanList<DashBoardBean>> datiITRoleIncomp= mdEnvCompareMacro.getCompareCountIncompITRole();
            chartITRoleIncomp.setEnvironments(this.currentEnv, this.envBean);
            chartITRoleIncomp.createChart(datiITRoleIncomp);
        }
        catch (Exception e)
        {
            add(new ContentPane());
            Util.showExceptionDialog(e);
        }
    }
    
    /**
     * Gives callers direct access to the person chart pane built in initComponent.
     */
    public PersonIncompChartPane getpersoneIncompPane()
    {
        return chartPersonIncomp;
    }
}
