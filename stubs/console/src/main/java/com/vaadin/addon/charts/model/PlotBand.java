package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' PlotBand (see com.vaadin.addon.charts.Chart): a coloured band of an
 * axis, from one value to another.
 */
public class PlotBand implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Number from;
    private final Number to;
    private final SolidColor color;

    public PlotBand(Number from, Number to, SolidColor color) {
        this.from = from;
        this.to = to;
        this.color = color;
    }

    public Number getFrom() {
        return from;
    }

    public Number getTo() {
        return to;
    }

    public SolidColor getColor() {
        return color;
    }
}
