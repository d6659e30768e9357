/*
 * Dashboard report-detail wizard step built on ReportDetailStepPane. It adds a chart-type select
 * that offers every ReportChartType and replaces the inherited query section with a report
 * section. That section shows the chosen report's name and description and has two buttons;
 * actionPerformedExtension turns their commands into the controller events "ReportMenu_Start" and
 * "ReportMenu_GoTo". refresh restores the selected chart type from the report's CHART attribute,
 * and getCurrentBean writes it back, updating an existing attribute or appending one. Unlike the
 * query-detail step, the chart list does not depend on how many fields are selected, and there is
 * no legend control.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

public class DashboardReportDetailStepPane extends ReportDetailStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 8754611406548884393L;

    private SelectField selectReportChartType;

    /**
     * Action commands set on the two buttons and matched, ignoring case, in
     * actionPerformedExtension.
     */
    private static final String EVENT_REPORT_MENU = "report_menu";
    private static final String EVENT_GOTO_REPORT_MENU = "goto_report_menu";

    public DashboardReportDetailStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
        super(title, img, ctrl, model);
    }

    @Override
    protected Component createMainScreen() {
        // The inherited screen is built first, and the chart-type label and select are then
        // appended to layoutGrid.
        Component c = super.createMainScreen();

        Label statusLabel = new Label(Messages.getString("label.chart.type"));
        statusLabel.setStyleName("display-label-bold");
        layoutGrid.add(statusLabel);

        selectReportChartType = new SelectField();
        selectReportChartType.setTrackEdits(true);
        selectReportChartType.setWidthOverride(new Extent(300, Extent.PX));
        selectReportChartType.setStyleName("Default.SelectField");
        selectReportChartType.setCellRenderer(new ListCellRenderer() {

            private static final long serialVersionUID = 2924835435444427269L;

            // Renders each ReportChartType by the message key "chart.type." plus its code.
            public String getListCellRendererComponent(Object value) {
                ReportChartType status = (ReportChartType) value;
                return Messages.getString("chart.type." + status.getCode());
            }
        });

        layoutGrid.add(selectReportChartType);

        AssignListenerUtil.addListeners(layoutGrid);

        return c;
    }

    protected Component getQueryDetail() {

        // Two-column grid in which each label in the first column pairs with a value cell in the
        // second: the add-report button, the name with its go-to button, and the description.
        Grid queryGrid = new Grid(2);
        queryGrid.setStyleName("Default.LayoutGrid");
        queryGrid.setColumnWidth(0, new Extent(100));

        Label queryGridtitle = new Label(Messages.getString("label.report.query"));
        queryGridtitle.setStyleName("display-label-bold");
        queryGrid.add(queryGridtitle);

        Grid rowQuery = new Grid(1);
        rowQuery.setWidth(new Extent(10, Extent.PERCENT));
        buttonAddQuery = new Button();
        buttonAddQuery.setStyleName("Icon-Button-TextOnly");
        buttonAddQuery.setActionCommand(EVENT_REPORT_MENU);
        buttonAddQuery.addActionListener(mainActionProcessor);
        buttonAddQuery.setDescription(Messages.getString("pane.button.dashboard.reportmenu.tooltip"));
        buttonAddQuery.setText(Messages.getString("pane.button.dashboard.reportmenu.tooltip.text"));
        buttonAddQuery.setEnabled(true);
        rowQuery.add(buttonAddQuery);
        queryGrid.add(rowQuery);

        Label queryNameLabel = new Label(Messages.getString("label.report.name"));
        queryNameLabel.setStyleName("display-label-bold");
        queryGrid.add(queryNameLabel);

        Grid queryDetails = new Grid();
        queryDetails.setWidth(new Extent(30, Extent.PERCENT));
        queryDetails.setColumnWidth(0, new Extent(250));

        queryName = new Label();
        queryName.setStyleName("Default-Label");
        queryDetails.add(queryName);

        // The go-to button starts hidden; init shows it only for an existing bean.
        buttonGoToQuery = new Button();
        buttonGoToQuery.setStyleName("Icon-Button-TextOnly");
        buttonGoToQuery.setActionCommand(EVENT_GOTO_REPORT_MENU);
        buttonGoToQuery.addActionListener(mainActionProcessor);
        buttonGoToQuery.setDescription(Messages.getString("menu.title.report.report"));
        // The button text key ends with the code of the REPORT display type.
        buttonGoToQuery.setText(Messages.getString("button.title.report.goto.report." + DisplayType.REPORT.getCode()));
        buttonGoToQuery.setEnabled(true);
        buttonGoToQuery.setVisible(false);

        queryDetails.add(buttonGoToQuery);

        queryGrid.add(queryDetails);

        Label queryDescLabel = new Label(Messages.getString("label.description"));
        queryDescLabel.setStyleName("display-label-bold");
        queryGrid.add(queryDescLabel);

        queryDesc = new Label();
        queryDesc.setStyleName("Default-Label");
        queryGrid.add(queryDesc);

        return queryGrid;
    }

    @Override
    protected void actionPerformedExtension(ActionListener.ActionEvent e) {
        String command = e.getActionCommand();
        // This method ignores any command other than the two defined here.
        if (command.equalsIgnoreCase(EVENT_REPORT_MENU)) {
            ctrl.execute("ReportMenu_Start");
        } else if (command.equalsIgnoreCase(EVENT_GOTO_REPORT_MENU)) {
            ctrl.execute("ReportMenu_GoTo");
        }
    }

    @Override
    public void init(AbstractBean bean) {
        // Same visibility rules as the query-detail step: the go-to button is visible only for an
        // existing bean and enabled only if that report has an id, and the show-query-menu button
        // is hidden for existing beans. Both paths refresh.
        setVisibleButtonGoToQueryMenu((bean != null));
        if (bean == null) {
            report = new ReportBean();
            refresh();
        } else {
            report = ReportBean.class.cast(bean);
            setVisibleButtonShowQueryMenu(false);
            enableButtonGoToQueryMenu(report.getId() != null);
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // The two labels show the stored report's name and description.
        queryName.setText(report.getReport_name());
        queryDesc.setText(report.getReport_description());

        DefaultListModel categories = getChartTypeList();
        selectReportChartType.setModel(categories);
        // The break leaves only the attribute loop, so later chart types are still checked. The
        // last type that matches a CHART attribute's value decides the selection.
        for (int i = 0; i < categories.size(); i++) {
            ReportChartType category = ReportChartType.class.cast(categories.get(i));
            BeanList<ReportAttributeBean> attr = report.getReportAttributes();
            for (ReportAttributeBean reportAttributeBean : attr) {
                if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name()) && reportAttributeBean.getValue().equalsIgnoreCase(String.valueOf(category.getCode()))) {
                    selectReportChartType.setSelectedIndex(i);
                    break;
                }
            }
        }

    }

    private DefaultListModel getChartTypeList() {
        // Every chart type is offered, in enum order.
        return new DefaultListModel(ReportChartType.values());
    }

    @Override
    public AbstractBean getCurrentBean() {

        report = (ReportBean) super.getCurrentBean();
        // With no chart type selected, the parent's bean is returned with no CHART attribute
        // change. This also keeps getSelectedChartOption from reading a null selection.
        if (selectReportChartType.getSelectedItem() == null) {
            return report;
        }

        // Aggiorna gli attributi aggiungendo quello relativo al chart
        BeanList<ReportAttributeBean> attributes = report.getReportAttributes();
        boolean found = false;
        // Every CHART attribute (name matched ignoring case) gets the selected code. Only if none
        // exists is a new one appended.
        for (ReportAttributeBean reportAttributeBean : attributes) {
            if (reportAttributeBean.getName().equalsIgnoreCase(this.getSelectedChartOption().getName())) {
                reportAttributeBean.setValue(this.getSelectedChartOption().getValue());
                found = true;
            }
        }
        if (!found) {
            attributes.add(getSelectedChartOption());
        }

        return report;
    }

    private ReportAttributeBean getSelectedChartOption() {
        // The attribute value is the selected type's code as a string; a code of 3, for example,
        // is stored as "3".
        ReportChartType selectedChartType = (ReportChartType) selectReportChartType.getSelectedItem();
        ReportAttributeBean attribute = new ReportAttributeBean(ReportAttributes.CHART.name(), String.valueOf(selectedChartType.getCode()));
        return attribute;
    }

    @Override
    public boolean isValidForNextStep() {
        return super.isValidForNextStep();
    }

}
