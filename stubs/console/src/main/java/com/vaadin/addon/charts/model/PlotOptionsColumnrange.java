/*
 * Settings here have no getters, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsColumnrange (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsColumnrange extends ColumnOptions {

    private static final long serialVersionUID = 1L;

    private boolean grouping;
    private Number minPointLength;
    private Number turboThreshold;

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    public void setMinPointLength(Number minPointLength) {
        this.minPointLength = minPointLength;
    }

    public void setTurboThreshold(Number turboThreshold) {
        this.turboThreshold = turboThreshold;
    }
}
