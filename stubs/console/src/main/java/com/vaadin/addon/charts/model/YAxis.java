package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' YAxis (see com.vaadin.addon.charts.Chart).
 */
public class YAxis extends Axis {

    private static final long serialVersionUID = 1L;

    private StackLabels stackLabels;

    public void setStackLabels(StackLabels stackLabels) {
        this.stackLabels = stackLabels;
    }
}
