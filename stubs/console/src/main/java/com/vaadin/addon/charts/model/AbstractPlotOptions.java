package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' AbstractPlotOptions (see com.vaadin.addon.charts.Chart): the base of the plot options of a chart type.
 */
public abstract class AbstractPlotOptions implements Serializable {

    private static final long serialVersionUID = 1L;
}
