/*
 * No getters here, unlike Vaadin Charts' PlotOptionsFlags.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' PlotOptionsFlags (see com.vaadin.addon.charts.Chart).
 */
public class PlotOptionsFlags extends AbstractPlotOptions {

    private static final long serialVersionUID = 1L;

    private FlagShape shape;
    private SeriesTooltip tooltip;
    private SolidColor color;

    public void setShape(FlagShape shape) {
        this.shape = shape;
    }

    public void setTooltip(SeriesTooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setColor(SolidColor color) {
        this.color = color;
    }
}
