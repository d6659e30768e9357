package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsGauge (see com.vaadin.addon.charts.Chart): the options of
 * a gauge series.
 */
public class PlotOptionsGauge extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private DataLabels dataLabels;
    private SeriesTooltip tooltip;

    public void setDataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }

    public void setTooltip(SeriesTooltip tooltip) {
        this.tooltip = tooltip;
    }
}
