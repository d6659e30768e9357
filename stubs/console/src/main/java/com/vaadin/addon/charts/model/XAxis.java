package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' XAxis (see com.vaadin.addon.charts.Chart).
 */
public class XAxis extends Axis {

    private static final long serialVersionUID = 1L;
}
