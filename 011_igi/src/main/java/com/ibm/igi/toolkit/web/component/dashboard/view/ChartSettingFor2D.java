/*
 * Builds a settings form for a two-dimensional dashboard chart and writes the user's choices back
 * into the chart configuration it was given. The four-argument constructor stores the owning
 * dashboard item, the chart data and the configuration, then init works out from the data's fields
 * which chart types fit. It lays out labels and inputs in a grid, preselects values from the
 * configuration, and wires listeners that show or hide the bar, line and legend options as the
 * chart type or legend box changes. On apply, the selected type and the curved/normal line option
 * are folded into one chart type and the form values are copied into the same configuration
 * object. The parent item is then rebuilt and refreshed.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.json.java.JSONObject;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Settings; the finished form is added to the inherited layout at the end of init, and
 * applySettings is overridden to push the form into the dashboard item.
 */
public class ChartSettingFor2D extends Settings {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private Label selectChartLabel;
    private ComboBox<ChartType> selectChart;
    private Label lineTypeLabel;
    private Label barTypeLabel;
    private CheckBox columnCheckbox;
    private RadioButtonGroup lineTypeRadio;
    private Label legendTitle;
    private CheckBox showLegend;
    private TextField titleField;
    private Label horizontalOrientationLabel;
    private RadioButtonGroup horizontalLayoutRadio;
    private Label verticalOrientationLabel;
    private RadioButtonGroup verticalLayoutRadio;
    /**
     * Initial text for the title field; the current text is read back from titleField, not from
     * here.
     */
    private String caption;
    private Grid upperGrid;
    /**
     * Chart type from the configuration at construction time; it is not updated when the user
     * picks another type, so the preselection checks in init and isAvailableInSupportedChartType
     * test this original value.
     */
    private ChartType chartType;
    /**
     * Used only in init, where its parsed fields decide supportedTypes.
     */
    private JSONObject data;
    /**
     * The same configuration object is edited in place by getChartConf and applySettings and then
     * passed to the parent's build, so anything else holding it sees the changes.
     */
    private ChartConfiguration conf;

    private DashboardItem parent;

    /**
     * Chart types allowed for the parsed data, filled in init; its order matters because the first
     * entry is the fallback selection.
     */
    public List<ChartType> supportedTypes = null;

    /**
     * Runs no init, so every form field stays null; getUpdatedChartType, getChartConf and
     * applySettings need the other constructor.
     */
    public ChartSettingFor2D() {
        super();
    }

    /**
     * The chart type is read from conf before init runs, because init uses it for preselection;
     * conf must therefore be non-null here.
     */
    public ChartSettingFor2D(DashboardItem parent, JSONObject data, String caption, ChartConfiguration conf) {
        this.parent = parent;
        this.chartType = conf.getChartType();
        this.data = data;
        this.conf = conf;
        this.caption = caption;
        init();
    }

    /**
     * Each setting is added to the grid as a run of four components: caption label, input, an
     * invisible placeholder label and a hidden error label, so the order of the add calls decides
     * where each one appears. Most inputs start hidden; the blocks after the grid is filled decide
     * what to show from the saved configuration and the selected type, and the two listeners keep
     * that in step afterwards.
     */
    private void init() {

        upperGrid = new Grid(2, 20);
        upperGrid.setStyleName("Default.LayoutGrid");
        upperGrid.addStyleName("dashboard-grid");
        upperGrid.setWidth(150.0f, Sizeable.Unit.PERCENTAGE);
        // Expand ratios of 1 and 8 give the input column eight times the label column's share of
        // spare width.
        upperGrid.setColumnExpandRatio(0, 1f);
        upperGrid.setColumnExpandRatio(1, 8f);
        upperGrid.setSpacing(false);

        selectChartLabel = new Label(IdeasMessages.getCommonString("CHART_TYPE"));
        selectChartLabel.setWidth(90.0f, Sizeable.Unit.PIXELS);
        selectChartLabel.setStyleName("display-label-bold");
        upperGrid.add(selectChartLabel);
        upperGrid.setComponentAlignment(selectChartLabel, Alignment.BOTTOM_CENTER);

        // The data's fields alone decide which chart types the combo box offers.
        JSONUtils jsonParser = new JSONUtils(data);
        jsonParser.parseData();

        supportedTypes = ChartUtil.getSupportedTypes(jsonParser.getFields());

        selectChart = new ComboBox<>("", supportedTypes);

        // Preselect the saved type when the data still supports it, otherwise the first supported
        // type; for example with supported types [TABLE, BAR] and a saved LINE, TABLE is selected.
        if (supportedTypes != null) {
            if (isAvailableInSupportedChartType()) {
                selectChart.setValue(chartType);
            } else {
                selectChart.setValue(supportedTypes.get(0));
            }
        }

        upperGrid.add(selectChart);
        upperGrid.setComponentAlignment(selectChart, Alignment.TOP_LEFT);
        // The user cannot clear the combo box, so once a value is set getUpdatedChartType receives
        // a chart type.
        selectChart.setEmptySelectionAllowed(false);
        selectChart.setTextInputAllowed(false);

        // Takes a grid slot so the error label after it and the next setting's label keep their
        // positions in the add order.
        Label fakeLabelForChartType = new Label();
        fakeLabelForChartType.setVisible(false);
        upperGrid.add(fakeLabelForChartType);

        Label labelMissingChartType = new Label("Chart Type Required");
        labelMissingChartType.setStyleName("display-label-bold");
        labelMissingChartType.addStyleName("error");
        labelMissingChartType.setVisible(false);
        upperGrid.add(labelMissingChartType);
        upperGrid.setComponentAlignment(labelMissingChartType, Alignment.TOP_CENTER);

        lineTypeLabel = new Label(IdeasMessages.getCommonString("LINE_TYPE"));
        lineTypeLabel.setWidth(90.0f, Sizeable.Unit.PIXELS);
        lineTypeLabel.setStyleName("display-label-bold");
        lineTypeLabel.setVisible(false);
        upperGrid.add(lineTypeLabel);
        upperGrid.setComponentAlignment(lineTypeLabel, Alignment.TOP_RIGHT);

        // The options are localized strings, so the stored line type and the comparison in
        // getUpdatedChartType both depend on the current message text for NORMAL and CURVED.
        lineTypeRadio = new RadioButtonGroup("", new ArrayList<String>() {
            {
                add(IdeasMessages.getCommonString("NORMAL"));
                add(IdeasMessages.getCommonString("CURVED"));
            }
        });

        lineTypeRadio.setVisible(false);
        upperGrid.add(lineTypeRadio);
        upperGrid.setComponentAlignment(lineTypeRadio, Alignment.TOP_LEFT);

        Label fakeLabelForLineType = new Label();
        fakeLabelForLineType.setVisible(false);
        upperGrid.add(fakeLabelForLineType);

        Label labelMissingLineType = new Label("Line Type Required");
        labelMissingLineType.setStyleName("display-label-bold");
        labelMissingLineType.addStyleName("error");
        labelMissingLineType.setVisible(false);
        upperGrid.add(labelMissingLineType);
        upperGrid.setComponentAlignment(labelMissingLineType, Alignment.TOP_CENTER);

        barTypeLabel = new Label(IdeasMessages.getCommonString("BAR_TYPE"));
        barTypeLabel.setWidth(90.0f, Sizeable.Unit.PIXELS);
        barTypeLabel.setStyleName("display-label-bold");
        barTypeLabel.setVisible(false);
        upperGrid.add(barTypeLabel);
        upperGrid.setComponentAlignment(barTypeLabel, Alignment.TOP_RIGHT);

        columnCheckbox = new CheckBox(IdeasMessages.getCommonString("COLUMN"));
        columnCheckbox.setStyleName("Default.Check");
        columnCheckbox.setVisible(false);
        // Preset from the saved configuration only when the saved type is a supported BAR; the
        // block after the grid is built sets the value again and makes it visible.
        if (isAvailableInSupportedChartType() && chartType.equals(ChartType.BAR) && conf.isColumn()) {
            columnCheckbox.setValue(true);
        }
        upperGrid.add(columnCheckbox);
        upperGrid.setComponentAlignment(columnCheckbox, Alignment.TOP_LEFT);

        Label fakeLabelForBarType = new Label();
        fakeLabelForBarType.setVisible(false);
        upperGrid.add(fakeLabelForBarType);

        Label labelMissingBarType = new Label("Bar Type Required");
        labelMissingBarType.setStyleName("display-label-bold");
        labelMissingBarType.addStyleName("error");
        labelMissingBarType.setVisible(false);
        upperGrid.add(labelMissingBarType);
        upperGrid.setComponentAlignment(labelMissingBarType, Alignment.TOP_CENTER);

        Label title = new Label(IdeasMessages.getCommonString("TITLE"));
        title.setStyleName("display-label-bold");
        title.setVisible(false);
        upperGrid.add(title);
        upperGrid.setComponentAlignment(title, Alignment.TOP_RIGHT);

        titleField = new TextField();
        titleField.setStyleName("Default.TextField");
        titleField.setWidth(new Extent(160, Extent.PERCENT));
        // getCaption returns whatever this field holds, starting from the caption passed to the
        // constructor.
        titleField.setText(caption);
        titleField.setVisible(false);
        upperGrid.add(titleField);
        upperGrid.setComponentAlignment(titleField, Alignment.TOP_LEFT);

        Label fakeLabelForTitle = new Label();
        fakeLabelForTitle.setVisible(false);
        upperGrid.add(fakeLabelForTitle);

        Label labelMissingTitle = new Label("Title Required");
        labelMissingTitle.setStyleName("display-label-bold");
        labelMissingTitle.addStyleName("error");
        labelMissingTitle.setVisible(false);
        upperGrid.add(labelMissingTitle);
        upperGrid.setComponentAlignment(labelMissingTitle, Alignment.TOP_CENTER);

        legendTitle = new Label(IdeasMessages.getCommonString("LEGEND"));
        legendTitle.setWidth(90.0f, Sizeable.Unit.PIXELS);
        legendTitle.setStyleName("display-label-bold");
        upperGrid.add(legendTitle);
        legendTitle.setVisible(false);
        upperGrid.setComponentAlignment(legendTitle, Alignment.TOP_RIGHT);

        showLegend = new CheckBox(IdeasMessages.getCommonString("SHOW"));
        showLegend.setStyleName("Default.Check");
        upperGrid.add(showLegend);
        showLegend.setVisible(false);
        upperGrid.setComponentAlignment(showLegend, Alignment.TOP_LEFT);

        Label fakeLabelForLegend = new Label();
        fakeLabelForLegend.setVisible(false);
        upperGrid.add(fakeLabelForLegend);

        Label labelMissingLegendTitle = new Label("Legend Required");
        labelMissingLegendTitle.setStyleName("display-label-bold");
        labelMissingLegendTitle.addStyleName("error");
        labelMissingLegendTitle.setVisible(false);
        upperGrid.add(labelMissingLegendTitle);
        upperGrid.setComponentAlignment(labelMissingLegendTitle, Alignment.TOP_CENTER);

        horizontalOrientationLabel = new Label(IdeasMessages.getCommonString("HORIZONTAL_LAYOUT"));
        horizontalOrientationLabel.setWidth(90.0f, Sizeable.Unit.PIXELS);
        horizontalOrientationLabel.setStyleName("display-label-bold");
        horizontalOrientationLabel.setVisible(false);
        upperGrid.add(horizontalOrientationLabel);
        upperGrid.setComponentAlignment(horizontalOrientationLabel, Alignment.TOP_RIGHT);

        // Holds enum values rather than strings, so getChartConf can cast the selection straight
        // to HorizontalAlignLayout.
        horizontalLayoutRadio = new RadioButtonGroup("", new ArrayList<HorizontalAlignLayout>() {
            {
                add(HorizontalAlignLayout.LEFT);
                add(HorizontalAlignLayout.CENTER);
                add(HorizontalAlignLayout.RIGHT);
            }
        });

        horizontalLayoutRadio.setVisible(false);

        // CENTER is the default until a saved alignment is applied when the legend is shown.
        horizontalLayoutRadio.setValue(HorizontalAlignLayout.CENTER);
        upperGrid.add(horizontalLayoutRadio);
        upperGrid.setComponentAlignment(horizontalLayoutRadio, Alignment.TOP_LEFT);

        Label fakeLabelForHoriLegendLayout = new Label();
        fakeLabelForHoriLegendLayout.setVisible(false);
        upperGrid.add(fakeLabelForHoriLegendLayout);

        Label labelMissingHoriLegendLayout = new Label("Horizontal Legend Layout Required");
        labelMissingHoriLegendLayout.setStyleName("display-label-bold");
        labelMissingHoriLegendLayout.addStyleName("error");
        labelMissingHoriLegendLayout.setVisible(false);
        upperGrid.add(labelMissingHoriLegendLayout);
        upperGrid.setComponentAlignment(labelMissingHoriLegendLayout, Alignment.TOP_CENTER);

        verticalOrientationLabel = new Label(IdeasMessages.getCommonString("VERTICAL_LAYOUT"));
        verticalOrientationLabel.setWidth(90.0f, Sizeable.Unit.PIXELS);
        verticalOrientationLabel.setStyleName("display-label-bold");
        verticalOrientationLabel.setVisible(false);
        upperGrid.add(verticalOrientationLabel);
        upperGrid.setComponentAlignment(verticalOrientationLabel, Alignment.TOP_RIGHT);

        // Holds VerticalAlignLayout values for the same direct cast in getChartConf, with BOTTOM
        // as the default.
        verticalLayoutRadio = new RadioButtonGroup("", new ArrayList<VerticalAlignLayout>() {
            {
                add(VerticalAlignLayout.TOP);
                add(VerticalAlignLayout.BOTTOM);
            }
        });

        verticalLayoutRadio.setVisible(false);
        verticalLayoutRadio.setValue(VerticalAlignLayout.BOTTOM);
        upperGrid.add(verticalLayoutRadio);
        upperGrid.setComponentAlignment(verticalLayoutRadio, Alignment.TOP_LEFT);

        Label fakeLabelForVerticalLegendLayout = new Label();
        fakeLabelForVerticalLegendLayout.setVisible(false);
        upperGrid.add(fakeLabelForVerticalLegendLayout);

        Label labelMissingVerticalLegendLayout = new Label("Vertical Legend Layout Required");
        labelMissingVerticalLegendLayout.setStyleName("display-label-bold");
        labelMissingVerticalLegendLayout.addStyleName("error");
        labelMissingVerticalLegendLayout.setVisible(false);
        upperGrid.add(labelMissingVerticalLegendLayout);
        upperGrid.setComponentAlignment(labelMissingVerticalLegendLayout, Alignment.TOP_CENTER);

        // Shows the bar option for a saved BAR type and reloads its value from conf, defaulting to
        // column when conf is absent.
        if (isAvailableInSupportedChartType() && chartType.equals(ChartType.BAR)) {
            barTypeLabel.setVisible(true);
            columnCheckbox.setVisible(true);
            columnCheckbox.setValue((conf != null ? conf.isColumn() : true));
        }

        // Legend controls follow the combo value, not the saved type, so a saved type that fell
        // back to TABLE hides the legend; with supported [TABLE, BAR] and a saved LINE, the legend
        // stays hidden.
        ChartType selectedChartType = selectChart.getValue();

        if (selectedChartType.equals(ChartType.TABLE)) {
            legendTitle.setVisible(false);
            showLegend.setVisible(false);
        } else {
            legendTitle.setVisible(true);
            showLegend.setVisible(true);
        }

        // The supported-type check guards LINE, SPLINE, AREA and AREASPLINE alike. SPLINE and
        // AREASPLINE are never in supportedTypes, so they enter this block if their base type is.
        if ((isAvailableInSupportedChartType() && (chartType.equals(ChartType.LINE) || chartType.equals(ChartType.AREA)))
                || (chartType.equals(ChartType.SPLINE) && supportedTypes.contains(ChartType.LINE))
                || (chartType.equals(ChartType.AREASPLINE) && supportedTypes.contains(ChartType.AREA))) {

            // curved variants are shown as their base type with the "curved" line option
            if (chartType.equals(ChartType.SPLINE)) {
                selectChart.setValue(ChartType.LINE);
            }

            if (chartType.equals(ChartType.AREASPLINE)) {
                selectChart.setValue(ChartType.AREA);
            }

            // For a saved SPLINE stored with line type CURVED, the combo now shows LINE and the
            // radio shows CURVED, which getUpdatedChartType turns back into SPLINE on apply.
            lineTypeLabel.setVisible(true);
            lineTypeRadio.setVisible(true);
            // A saved line type is one of the localized option strings; when none is saved, NORMAL
            // is selected.
            lineTypeRadio.setValue(conf.getLineType() != null ? conf.getLineType() : IdeasMessages.getCommonString("NORMAL"));
        }

        // Legend state is loaded only for non-table types; for TABLE the checkbox keeps its
        // default and stays hidden.
        if (showLegend.isVisible() && (conf != null)) {
            showLegend.setValue(conf.isEnableLegend());
        }

        // Orientation controls appear only when the legend is on, filled from conf or from the
        // CENTER and BOTTOM defaults.
        if (showLegend.isSelected()) {
            horizontalOrientationLabel.setVisible(true);
            verticalOrientationLabel.setVisible(true);
            horizontalLayoutRadio.setVisible(true);
            horizontalLayoutRadio.setValue((conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER));
            verticalLayoutRadio.setVisible(true);
            verticalLayoutRadio.setValue((conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM));
        }

        // Checking the legend reloads the alignments from conf each time, so a choice made before
        // unchecking is replaced by the saved or default value; unchecking only hides the controls
        // and leaves their values for getChartConf to read.
        showLegend.addValueChangeListener(event -> {
            boolean isChecked = event.getValue();
            if (isChecked) {
                horizontalOrientationLabel.setVisible(true);
                verticalOrientationLabel.setVisible(true);
                horizontalLayoutRadio.setVisible(true);
                horizontalLayoutRadio.setValue((conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER));
                verticalLayoutRadio.setVisible(true);
                verticalLayoutRadio.setValue((conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM));
            } else {
                horizontalOrientationLabel.setVisible(false);
                verticalOrientationLabel.setVisible(false);
                horizontalLayoutRadio.setVisible(false);
                verticalLayoutRadio.setVisible(false);
            }

        });

        // Re-lays out the options for the newly selected type. Every branch resets the line radio
        // to NORMAL, so switching types discards a CURVED choice; BAR, LINE, AREA and any other
        // non-table type show the legend, and they redisplay orientation only if the legend box is
        // still checked.
        selectChart.addValueChangeListener(event -> {
            ChartType type = event.getValue();
            if (type.equals(ChartType.BAR)) {
                barTypeLabel.setVisible(true);
                columnCheckbox.setVisible(true);
                legendTitle.setVisible(true);
                showLegend.setVisible(true);
                lineTypeLabel.setVisible(false);
                lineTypeRadio.setVisible(false);
                lineTypeRadio.setSelectedItem(IdeasMessages.getCommonString("NORMAL"));

                if (showLegend.isSelected()) {
                    horizontalOrientationLabel.setVisible(true);
                    verticalOrientationLabel.setVisible(true);
                    horizontalLayoutRadio.setVisible(true);
                    horizontalLayoutRadio.setValue((conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER));
                    verticalLayoutRadio.setVisible(true);
                    verticalLayoutRadio.setValue((conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM));
                }

            } else if (type.equals(ChartType.LINE) || type.equals(ChartType.AREA)) {
                barTypeLabel.setVisible(false);
                columnCheckbox.setVisible(false);
                legendTitle.setVisible(true);
                showLegend.setVisible(true);
                lineTypeLabel.setVisible(true);
                lineTypeRadio.setVisible(true);
                lineTypeRadio.setSelectedItem(IdeasMessages.getCommonString("NORMAL"));

                if (showLegend.isSelected()) {
                    horizontalOrientationLabel.setVisible(true);
                    verticalOrientationLabel.setVisible(true);
                    horizontalLayoutRadio.setVisible(true);
                    horizontalLayoutRadio.setValue((conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER));
                    verticalLayoutRadio.setVisible(true);
                    verticalLayoutRadio.setValue((conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM));
                }

            } else if (type.equals(ChartType.TABLE)) {
                barTypeLabel.setVisible(false);
                columnCheckbox.setVisible(false);
                legendTitle.setVisible(false);
                showLegend.setVisible(false);
                lineTypeLabel.setVisible(false);
                lineTypeRadio.setVisible(false);
                lineTypeRadio.setSelectedItem(IdeasMessages.getCommonString("NORMAL"));
                horizontalOrientationLabel.setVisible(false);
                verticalOrientationLabel.setVisible(false);
                horizontalLayoutRadio.setVisible(false);
                verticalLayoutRadio.setVisible(false);

            } else {
                barTypeLabel.setVisible(false);
                columnCheckbox.setVisible(false);
                legendTitle.setVisible(true);
                showLegend.setVisible(true);
                lineTypeLabel.setVisible(false);
                lineTypeRadio.setVisible(false);
                lineTypeRadio.setSelectedItem(IdeasMessages.getCommonString("NORMAL"));

                if (showLegend.isSelected()) {
                    horizontalOrientationLabel.setVisible(true);
                    verticalOrientationLabel.setVisible(true);
                    horizontalLayoutRadio.setVisible(true);
                    horizontalLayoutRadio.setValue((conf != null && conf.gethAlign() != null ? conf.gethAlign() : HorizontalAlignLayout.CENTER));
                    verticalLayoutRadio.setVisible(true);
                    verticalLayoutRadio.setValue((conf != null && conf.getvAlign() != null ? conf.getvAlign() : VerticalAlignLayout.BOTTOM));
                }
            }

        });

        // The grid is wrapped in a fixed-width vertical layout and added to the inherited layout,
        // which is what places the form on screen.
        VerticalLayout vl = new VerticalLayout(upperGrid);
        vl.setMargin(false);
        vl.setWidth(300.0f, Sizeable.Unit.PIXELS);
        upperGrid.setHeight(50.0f, Sizeable.Unit.PERCENTAGE);

        layout.addComponent(vl);

    }

    /**
     * Combines the combo value with the line option: LINE with CURVED becomes SPLINE, AREA with
     * CURVED becomes AREASPLINE, and anything else is returned as selected. A BAR selection is
     * therefore returned as BAR whatever the hidden radio holds.
     */
    public ChartType getUpdatedChartType() {

        ChartType newChartType = selectChart.getValue();

        String subType = "";

        if (lineTypeRadio != null) {
            subType = (String) lineTypeRadio.getValue();
        }

        if (newChartType.equals(ChartType.LINE) && IdeasMessages.getCommonString("CURVED").equals(subType)) {
            newChartType = ChartType.SPLINE;

        }
        if (newChartType.equals(ChartType.AREA) && IdeasMessages.getCommonString("CURVED").equals(subType)) {
            newChartType = ChartType.AREASPLINE;
        }

        return newChartType;
    }

    /**
     * Returns the title field's current text rather than the caption field.
     */
    public String getCaption() {
        return titleField.getText();
    }

    /**
     * Copies every form value into conf, including values of hidden controls; for example the
     * column flag is written even for a LINE chart. The chart type itself is not set here, which
     * is why applySettings sets it first.
     */
    public ChartConfiguration getChartConf() {

        conf.setEnableLegend(showLegend.getValue());
        conf.setColumn(columnCheckbox.getValue());
        conf.setLineType((String) lineTypeRadio.getValue());
        conf.sethAlign((HorizontalAlignLayout) horizontalLayoutRadio.getValue());
        conf.setvAlign((VerticalAlignLayout) verticalLayoutRadio.getValue());

        return conf;
    }

    /**
     * Order matters: the combined type is stored on conf before getChartConf fills in the other
     * values, and the same object is then passed to build before the view refreshes. It reports
     * success in every case.
     */
    @Override
    public boolean applySettings() {
        ChartType newChartType = getUpdatedChartType();
        conf.setChartType(newChartType);
        parent.build(getChartConf());
        parent.refreshView(false);
        return true;
    }

    /**
     * Tests the chartType field captured at construction against supportedTypes, not the combo
     * box's current value.
     */
    public boolean isAvailableInSupportedChartType() {
        return supportedTypes.contains(chartType);
    }

}
