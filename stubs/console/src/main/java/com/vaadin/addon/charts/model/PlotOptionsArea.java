/*
 * Setters here only store into private fields with no getters, unlike Vaadin Charts'
 * PlotOptionsArea.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' PlotOptionsArea (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsArea extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private DashStyle dashStyle;
    private DataGrouping dataGrouping;
    private Stacking stacking;
    private SeriesTooltip tooltip;
    private Number turboThreshold;

    public void setDashStyle(DashStyle dashStyle) {
        this.dashStyle = dashStyle;
    }

    public void setDataGrouping(DataGrouping dataGrouping) {
        this.dataGrouping = dataGrouping;
    }

    public void setStacking(Stacking stacking) {
        this.stacking = stacking;
    }

    public void setTooltip(SeriesTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setTurboThreshold(Number turboThreshold) {
        this.turboThreshold = turboThreshold;
    }

    private Number fillOpacity;
    private Cursor cursor;
    private PointPlacement pointPlacement;
    private SolidColor color;
    private Number lineWidth;

    public void setFillOpacity(Number fillOpacity) {
        this.fillOpacity = fillOpacity;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setPointPlacement(PointPlacement pointPlacement) {
        this.pointPlacement = pointPlacement;
    }

    public void setColor(SolidColor color) {
        this.color = color;
    }

    public void setLineWidth(Number lineWidth) {
        this.lineWidth = lineWidth;
    }
}
