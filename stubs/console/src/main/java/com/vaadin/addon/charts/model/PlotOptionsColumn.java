/*
 * Setters here only store into private fields with no getters, unlike Vaadin Charts'
 * PlotOptionsColumn.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' PlotOptionsColumn (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsColumn extends ColumnOptions {

    private static final long serialVersionUID = 1L;

    private Number borderWidth;
    private boolean colorByPoint;
    private Number groupZPadding;
    private Number minPointLength;
    private Number pointPadding;
    private Stacking stacking;
    private SolidColor negativeColor;
    private DataLabels dataLabels;

    public void setBorderWidth(Number borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setColorByPoint(boolean colorByPoint) {
        this.colorByPoint = colorByPoint;
    }

    public void setGroupZPadding(Number groupZPadding) {
        this.groupZPadding = groupZPadding;
    }

    public void setMinPointLength(Number minPointLength) {
        this.minPointLength = minPointLength;
    }

    public void setPointPadding(Number pointPadding) {
        this.pointPadding = pointPadding;
    }

    public void setDataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }

    public void setStacking(Stacking stacking) {
        this.stacking = stacking;
    }

    public void setNegativeColor(SolidColor negativeColor) {
        this.negativeColor = negativeColor;
    }

    private Number pointWidth;

    public void setPointWidth(Number pointWidth) {
        this.pointWidth = pointWidth;
    }

    private Boolean grouping;

    public void setGrouping(Boolean grouping) {
        this.grouping = grouping;
    }
}
