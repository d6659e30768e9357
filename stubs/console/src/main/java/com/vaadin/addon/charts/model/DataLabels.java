package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' DataLabels (see com.vaadin.addon.charts.Chart): whether the values
 * are written on the points of a series.
 */
public class DataLabels implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public DataLabels(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only enabled can be read back: formatter, format, rotation, alignment and y have no getters,
     * unlike Vaadin Charts.
     */
    private String formatter;

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public DataLabels() {
    }

    private String format;

    public void setFormat(String format) {
        this.format = format;
    }

    private Number rotation;

    public void setRotation(Number rotation) {
        this.rotation = rotation;
    }

    private HorizontalAlign align;

    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    private VerticalAlign verticalAlign;

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    private Number y;

    public void setY(Number y) {
        this.y = y;
    }
}
