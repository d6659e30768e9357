package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PlotOptionsBar (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsBar extends ColumnOptions {

    private static final long serialVersionUID = 1L;
}
