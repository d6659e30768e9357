/*
 * Settings here have no getters, unlike Vaadin Charts' Tooltip.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Tooltip (see com.vaadin.addon.charts.Chart).
 */
public class Tooltip implements Serializable {

    private static final long serialVersionUID = 1L;

    private String formatter;
    private Style style;
    private boolean useHTML;

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setUseHTML(boolean useHTML) {
        this.useHTML = useHTML;
    }

    private String pointFormat;

    public void setPointFormat(String pointFormat) {
        this.pointFormat = pointFormat;
    }

    private boolean enabled = true;

    private boolean shared;

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
