package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' ColumnOptions (see com.vaadin.addon.charts.Chart).
 */
public abstract class ColumnOptions extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    /**
     * No color getter, unlike Vaadin Charts.
     */
    private SolidColor color;

    public void setColor(SolidColor color) {
        this.color = color;
    }
}
