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
}
