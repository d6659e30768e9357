/*
 * Wizard step in which the user picks the report fields a dashboard groups on, by delegating to a
 * single DashboardGroupingPane. The constructor builds that pane, init stores or creates the
 * ReportBean, and refresh loads it into the pane. getCurrentBean replaces the report's field list
 * with the fields the pane marks as selected; those selection flags later decide, in
 * DashboardQueryDetailStepPane.refresh, which chart types are offered. When the step loads, it
 * asks the controller to run "Refresh_ChartStep".
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.DashboardGroupingPane;
import com.ibm.igi.norterix.report.console.model.report.MdReportField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

public class DashboardGroupingStepPane extends WizardStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 8754611406548884393L;

    private ReportBean report = new ReportBean();

    private DashboardGroupingPane dashboardGroupingPane;

    public DashboardGroupingStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
        super(title, img, ctrl, model);
        // The main screen is built in the constructor, so the grouping pane exists before init or
        // refresh use it.
        setMainScreen(createMainScreen());
    }

    private Component createMainScreen() {
        Grid layoutGrid = new Grid(2);
        layoutGrid.setStyleName("Default.LayoutGrid");
        // The pane starts with a fresh MdReportField model, and this pane alone is returned as the
        // step's screen.
        dashboardGroupingPane = new DashboardGroupingPane(ctrl, new MdReportField());
        return dashboardGroupingPane;
    }

    @Override
    public void init(AbstractBean bean) {
        // A null bean gives an empty report without a refresh, so the pane keeps what it showed
        // before. Otherwise the bean must be a ReportBean.
        if (bean == null) {
            report = new ReportBean();
        } else {
            report = ReportBean.class.cast(bean);
            refresh();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void refresh() {
        dashboardGroupingPane.init(report);
    }

    @Override
    public AbstractBean getCurrentBean() {
        // The option-to-attribute call runs before the field list is read. The report's fields are
        // then replaced as a whole by the pane's selected dashboard fields.
        dashboardGroupingPane.getSelctedOptionAsAttribute();
        BeanList<ReportFieldBean> rFields = dashboardGroupingPane.getSelectedDashboardFields();
        report.setReportFields(rFields);
        return report;
    }

    @Override
    public boolean isValidForNextStep() {
        // Whether the step may advance is decided entirely by the grouping pane.
        return dashboardGroupingPane.isValidForNextStep();
    }

    @Override
    public void onload() {
        logger.info("onload " + getClass());
        ctrl.execute("Refresh_ChartStep");
    }

    @Override
    public BeanList<AbstractBean> getCurrentBeanList() {
        return null;
    }

}
