package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsSeries (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsSeries extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private Stacking stacking;

    public void setStacking(Stacking stacking) {
        this.stacking = stacking;
    }
}
