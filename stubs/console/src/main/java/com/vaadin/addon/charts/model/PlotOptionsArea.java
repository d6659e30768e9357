package com.vaadin.addon.charts.model;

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
}
