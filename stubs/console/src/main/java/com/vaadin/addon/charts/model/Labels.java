/*
 * Only getStyle reads a value back here, unlike Vaadin Charts, where each of these options also
 * has a getter.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Labels (see com.vaadin.addon.charts.Chart).
 */
public class Labels implements Serializable {

    private static final long serialVersionUID = 1L;

    private String formatter;
    private boolean useHTML;
    private boolean enabled;
    private Style style;

    public Labels() {
    }

    public Labels(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public void setUseHTML(boolean useHTML) {
        this.useHTML = useHTML;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Style getStyle() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    private Number step;

    public void setStep(Number step) {
        this.step = step;
    }

    private Number rotation;

    public void setRotation(Number rotation) {
        this.rotation = rotation;
    }

    private HorizontalAlign align;

    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    /** Turns the labels perpendicular to the axis. */
    public void setRotationPerpendicular() {
        this.rotation = -90;
    }
}
