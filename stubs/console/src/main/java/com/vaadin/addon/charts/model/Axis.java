package com.vaadin.addon.charts.model;

import java.io.Serializable;
import com.vaadin.addon.charts.model.style.SolidColor;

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

    public AxisTitle getTitle() {
        return title;
    }

    private Number lineWidth;

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
    }

    private Number max;

    public void setMax(Number max) {
        this.max = max;
    }

    private Boolean allowDecimals;

    public void setAllowDecimals(Boolean allowDecimals) {
        this.allowDecimals = allowDecimals;
    }

    private Number tickPixelInterval;

    public void setTickPixelInterval(Number tickPixelInterval) {
        this.tickPixelInterval = tickPixelInterval;
    }

    private Number tickWidth;

    public void setTickWidth(Number tickWidth) {
        this.tickWidth = tickWidth;
    }

    private Number tickLength;

    public void setTickLength(Number tickLength) {
        this.tickLength = tickLength;
    }

    private SolidColor tickColor;

    public void setTickColor(SolidColor tickColor) {
        this.tickColor = tickColor;
    }

    private String minorTickInterval;

    public void setMinorTickInterval(String minorTickInterval) {
        this.minorTickInterval = minorTickInterval;
    }

    private Number minorTickWidth;

    public void setMinorTickWidth(Number minorTickWidth) {
        this.minorTickWidth = minorTickWidth;
    }

    private Number minorTickLength;

    public void setMinorTickLength(Number minorTickLength) {
        this.minorTickLength = minorTickLength;
    }

    private TickPosition minorTickPosition;

    public void setMinorTickPosition(TickPosition minorTickPosition) {
        this.minorTickPosition = minorTickPosition;
    }

    private SolidColor minorTickColor;

    public void setMinorTickColor(SolidColor minorTickColor) {
        this.minorTickColor = minorTickColor;
    }

    private Number gridLineWidth;

    public void setGridLineWidth(Number gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    private SolidColor gridLineColor;

    public void setGridLineColor(SolidColor gridLineColor) {
        this.gridLineColor = gridLineColor;
    }

    private String gridLineInterpolation;

    public void setGridLineInterpolation(String gridLineInterpolation) {
        this.gridLineInterpolation = gridLineInterpolation;
    }

    private TickmarkPlacement tickmarkPlacement;

    public void setTickmarkPlacement(TickmarkPlacement tickmarkPlacement) {
        this.tickmarkPlacement = tickmarkPlacement;
    }

    private PlotBand[] plotBands;

    public void setPlotBands(PlotBand... plotBands) {
        this.plotBands = plotBands;
    }

    private SolidColor lineColor;

    public void setLineColor(SolidColor lineColor) {
        this.lineColor = lineColor;
    }

    private TickPosition tickPosition;

    public void setTickPosition(TickPosition tickPosition) {
        this.tickPosition = tickPosition;
    }
}
