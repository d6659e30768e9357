/*
 * Settings here have no getters, unlike Vaadin Charts' PlotOptionsPie.
 */
package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsPie (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsPie extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private boolean showInLegend;

    public void setShowInLegend(boolean showInLegend) {
        this.showInLegend = showInLegend;
    }

    private String size;

    public void setSize(String size) {
        this.size = size;
    }

    private Number startAngle;

    public void setStartAngle(Number startAngle) {
        this.startAngle = startAngle;
    }

    private Number depth;

    public void setDepth(Number depth) {
        this.depth = depth;
    }

    private DataLabels dataLabels;

    public void setDataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }
}
