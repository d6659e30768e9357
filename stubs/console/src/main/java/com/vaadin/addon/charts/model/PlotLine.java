/*
 * Only value has a getter here; Vaadin Charts' PlotLine has one for each setting.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' PlotLine (see com.vaadin.addon.charts.Chart).
 */
public class PlotLine implements Serializable {

    private static final long serialVersionUID = 1L;

    private Number value;
    private Number width;
    private Number zIndex;
    private SolidColor color;
    private Label label;

    public PlotLine() {
    }

    public PlotLine(Number value, Number width, SolidColor color) {
        this.value = value;
        this.width = width;
        this.color = color;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    public void setWidth(Number width) {
        this.width = width;
    }

    public void setZIndex(Number zIndex) {
        this.zIndex = zIndex;
    }

    public void setColor(SolidColor color) {
        this.color = color;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
