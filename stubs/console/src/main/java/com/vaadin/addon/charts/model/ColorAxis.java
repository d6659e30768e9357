package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' ColorAxis (see com.vaadin.addon.charts.Chart).
 */
public class ColorAxis implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Min and colors lack getters here, unlike Vaadin Charts.
     */
    private Number min;
    private SolidColor minColor;
    private SolidColor maxColor;

    public void setMin(Number min) {
        this.min = min;
    }

    public void setMinColor(SolidColor minColor) {
        this.minColor = minColor;
    }

    public void setMaxColor(SolidColor maxColor) {
        this.maxColor = maxColor;
    }
}
