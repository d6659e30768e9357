package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Axis (see com.vaadin.addon.charts.Chart): what the x and y axes
 * share.
 */
public abstract class Axis implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] categories;
    private AxisTitle title;
    private AxisType type;
    private Labels labels;
    private DateTimeLabelFormats dateTimeLabelFormats;
    private boolean opposite;
    private boolean reversed;
    private Number min;
    private Number minRange;
    private Scrollbar scrollbar;
    private PlotLine[] plotLines;

    public String[] getCategories() {
        return categories;
    }

    public void setCategories(String... categories) {
        this.categories = categories;
    }

    public void setTitle(String title) {
        this.title = new AxisTitle(title);
    }

    public void setTitle(AxisTitle title) {
        this.title = title;
    }

    public void setType(AxisType type) {
        this.type = type;
    }

    public Labels getLabels() {
        if (labels == null) {
            labels = new Labels();
        }
        return labels;
    }

    public void setLabels(Labels labels) {
        this.labels = labels;
    }

    public void setDateTimeLabelFormats(DateTimeLabelFormats dateTimeLabelFormats) {
        this.dateTimeLabelFormats = dateTimeLabelFormats;
    }

    public void setOpposite(boolean opposite) {
        this.opposite = opposite;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setMin(Number min) {
        this.min = min;
    }

    public void setMinRange(Number minRange) {
        this.minRange = minRange;
    }

    public void setScrollbar(Scrollbar scrollbar) {
        this.scrollbar = scrollbar;
    }

    public PlotLine[] getPlotLines() {
        return plotLines;
    }

    public void setPlotLines(PlotLine... plotLines) {
        this.plotLines = plotLines;
    }
}
