package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsLine (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsLine extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private DataLabels dataLabels;

    public void setDataLabels(DataLabels dataLabels) {
        this.dataLabels = dataLabels;
    }
}
