/*
 * Dashboard query-detail wizard step built on ReportDetailStepPane. It hides some inherited
 * controls, adds a chart-type select field and a legend checkbox, and stores both in the report's
 * CHART and LEGEND attributes. refresh works out the offered chart types from how many of the
 * report's fields are selected, then restores the saved chart type and legend state from the
 * attributes. getCurrentBean writes them back, updating matching attributes in place or appending
 * new ones. Legend visibility follows the chosen chart type, both when the user changes it through
 * an action listener and after each init.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.ibm.igi.crossideas.report.console.component.report.wizard.ReportDetailStepPane;
import com.norterix.crossreport.common.bean.ReportAttributeBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportChartType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class DashboardQueryDetailStepPane extends ReportDetailStepPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = 8754611406548884393L;

    private SelectField selectReportChartType;
    private CheckBox legend;

    public DashboardQueryDetailStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model) {
        super(title, img, ctrl, model);
    }

    @Override
    protected Component createMainScreen() {

        // The inherited screen is built first and then adjusted: the report row, code field and
        // label and category label are hidden, and the chart controls are appended to layoutGrid.
        Component c = super.createMainScreen();

        this.row.setVisible(false);
        fieldCode.setVisible(false);
        labelCode.setVisible(false);
        reoprtCategoryLabel.setVisible(false);

        Label statusLabel = new Label(Messages.getString("label.chart.type"));
        statusLabel.setStyleName("display-label-bold");
        layoutGrid.add(statusLabel);

        selectReportChartType = new SelectField();
        selectReportChartType.setTrackEdits(true);
        selectReportChartType.setWidthOverride(new Extent(300, Extent.PX));
        selectReportChartType.setStyleName("Default.SelectField");
        selectReportChartType.setCellRenderer(new ListCellRenderer() {

            private static final long serialVersionUID = 2924835435444427269L;

            // Each entry is a ReportChartType, shown through the message key "chart.type." plus
            // its code. Any other value type fails the cast.
            public String getListCellRendererComponent(Object value) {
                ReportChartType status = (ReportChartType) value;
                return Messages.getString("chart.type." + status.getCode());
            }
        });

        Row row = new Row();
        row.setSpacing(true);
        row.add(selectReportChartType);
        layoutGrid.add(row);

        legend = new CheckBox(Messages.getString("dashboard.legend"));
        legend.setStyleName("display-label-bold");
        // The empty label takes one grid cell ahead of the legend checkbox.
        layoutGrid.add(new Label());
        layoutGrid.add(legend);

        AssignListenerUtil.addListeners(layoutGrid);

        // Choosing another chart type re-runs setVisibleLegend, so the checkbox appears or hides
        // at once.
        selectReportChartType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                setVisibleLegend();
            }
        });

        return c;
    }

    protected Component getQueryDetail() {
        Component c = super.getQueryDetail(new Grid(1));
        buttonAddQuery.setDescription(Messages.getString("pane.button.dashboard.querymenu.tooltip"));
        buttonAddQuery.setText(Messages.getString("pane.button.dashboard.querymenu.tooltip.text"));
        return c;
    }

    @Override
    public void init(AbstractBean bean) {
        // The go-to-query button is shown only for an existing bean, and it is enabled only when
        // that report already has an id. The show-query-menu button is hidden for existing beans.
        // Both branches refresh, so the chart list is rebuilt.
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
        // Runs after refresh, so visibility matches the chart type just restored.
        setVisibleLegend();
    }

    private void setVisibleLegend() {
        ReportChartType selectedChartType = (ReportChartType) selectReportChartType.getSelectedItem();
        // Table and single-value charts hide the legend. Any other type, and also no selection at
        // all, shows it.
        if (selectedChartType == ReportChartType.TABLE || selectedChartType == ReportChartType.SINGLE_VALUE) {
            legend.setVisible(false);
        } else {
            legend.setVisible(true);
        }
    }

    @Override
    public void refresh() {

        super.refresh();

        // aggiorna solo i chart legati ai parametri selezionati
        int columns = 0;
        // Counts the selected report fields. For example, two selected out of five gives columns =
        // 2, which offers pie, bar, area, line and table.
        BeanList<ReportFieldBean> dasboardColumns = report.getReportFields();
        for (ReportFieldBean reportFieldBean : dasboardColumns) {
            if (reportFieldBean.isSelected()) {
                columns++;
            }
        }

        DefaultListModel categories = getChartTypeList(columns);
        selectReportChartType.setModel(categories);
        // For each offered type, a CHART attribute whose value equals the type's code (ignoring
        // case) selects that index. There is no break, so the last matching index wins; with no
        // match, no index is set here.
        for (int i = 0; i < categories.size(); i++) {
            ReportChartType category = ReportChartType.class.cast(categories.get(i));
            BeanList<ReportAttributeBean> attr = report.getReportAttributes();
            for (ReportAttributeBean reportAttributeBean : attr) {
                if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.CHART.name()) && reportAttributeBean.getValue().equalsIgnoreCase(String.valueOf(category.getCode()))) {
                    selectReportChartType.setSelectedIndex(i);
                }
            }
        }

        BeanList<ReportAttributeBean> attr = report.getReportAttributes();
        for (ReportAttributeBean reportAttributeBean : attr) {
            // Only LEGEND attributes change the checkbox. A null value gives false; otherwise
            // Boolean parsing makes "true" in any case true and every other string false. With
            // several LEGEND attributes the last one's value stays, and with none the checkbox is
            // left as it was.
            if (reportAttributeBean.getName().equalsIgnoreCase(ReportAttributes.LEGEND.name())) {
                boolean select = false;
                if (reportAttributeBean.getValue() != null) {
                    select = new Boolean(reportAttributeBean.getValue());
                }
                legend.setSelected(select);
            }
        }

    }

    /**
     * Maps the number of selected fields to chart types: 1 gives single value; 2 gives pie, bar,
     * area and line; 3 gives bar and heat map. Table is appended in every case, so 0 or 4 and more
     * offer only table.
     */
    private DefaultListModel getChartTypeList(int columns) {
        List<ReportChartType> supportedChartTypes = new ArrayList<>();
        if (columns == 1) {
            supportedChartTypes.add(ReportChartType.SINGLE_VALUE);
        } else if (columns == 2) {
            supportedChartTypes.add(ReportChartType.PIE);
            supportedChartTypes.add(ReportChartType.BAR);
            supportedChartTypes.add(ReportChartType.AREA);
            supportedChartTypes.add(ReportChartType.LINE);
        } else if (columns == 3) {
            supportedChartTypes.add(ReportChartType.BAR);
            supportedChartTypes.add(ReportChartType.HEAT_MAP);
        }
        supportedChartTypes.add(ReportChartType.TABLE);
        return new DefaultListModel(supportedChartTypes.toArray());
    }

    @Override
    public AbstractBean getCurrentBean() {
        // Starts from the bean the parent step returns. Every attribute whose name matches CHART
        // or LEGEND, ignoring case, gets the current value, and a missing one is appended once
        // after the loop.
        report = (ReportBean) super.getCurrentBean();
        // Aggiorna gli attributi aggiungendo quello/i relativo/i al chart
        BeanList<ReportAttributeBean> attributes = report.getReportAttributes();
        boolean foundChart = false;
        boolean foundLegend = false;

        for (ReportAttributeBean reportAttributeBean : attributes) {

            if (reportAttributeBean.getName().equalsIgnoreCase(this.getSelectedChartOption().getName())) {
                reportAttributeBean.setValue(this.getSelectedChartOption().getValue());
                foundChart = true;
            }
            if (reportAttributeBean.getName().equalsIgnoreCase(this.getSelectedLegendOption().getName())) {
                reportAttributeBean.setValue(this.getSelectedLegendOption().getValue());
                foundLegend = true;
            }
        }
        if (!foundChart) {
            attributes.add(getSelectedChartOption());
        }

        if (!foundLegend) {
            attributes.add(getSelectedLegendOption());
        }

        return report;
    }

    /**
     * Expects a selected chart type, since its code is read directly. The value stored is the code
     * as a string.
     */
    private ReportAttributeBean getSelectedChartOption() {
        ReportChartType selectedChartType = (ReportChartType) selectReportChartType.getSelectedItem();
        ReportAttributeBean attribute = new ReportAttributeBean(ReportAttributes.CHART.name(), String.valueOf(selectedChartType.getCode()));
        return attribute;
    }

    private ReportAttributeBean getSelectedLegendOption() {
        // Stores "true" or "false" from the checkbox state.
        ReportAttributeBean attribute = new ReportAttributeBean(ReportAttributes.LEGEND.name(), String.valueOf(legend.isSelected()));
        return attribute;
    }

    @Override
    public boolean isValidForNextStep() {
        return super.isValidForNextStep();
    }

    @Override
    public void disableFields() {
        // After the inherited fields, the chart select and legend checkbox are disabled as well.
        super.disableFields();
        selectReportChartType.setEnabled(false);
        legend.setEnabled(false);
    }

}
