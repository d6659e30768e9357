/*
 * Setters here only store into private fields with no getters, unlike Vaadin Charts' Legend, which
 * has a getter for each option.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.SolidColor;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Legend (see com.vaadin.addon.charts.Chart).
 */
public class Legend implements Serializable {

    private static final long serialVersionUID = 1L;

    private HorizontalAlign align;
    private boolean floating;
    private LayoutDirection layout;
    private boolean reversed;
    private boolean shadow;
    private VerticalAlign verticalAlign;
    private Number x;
    private Number y;
    private boolean enabled;
    private Number margin;
    private boolean rtl;
    private Number symbolHeight;
    private SolidColor backgroundColor;

    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public void setLayout(LayoutDirection layout) {
        this.layout = layout;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setX(Number x) {
        this.x = x;
    }

    public void setY(Number y) {
        this.y = y;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMargin(Number margin) {
        this.margin = margin;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public void setSymbolHeight(Number symbolHeight) {
        this.symbolHeight = symbolHeight;
    }

    public void setBackgroundColor(SolidColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Legend() {
    }

    public Legend(boolean enabled) {
        this.enabled = enabled;
    }

    private Number borderRadius;

    public void setBorderRadius(Number borderRadius) {
        this.borderRadius = borderRadius;
    }

    private Number borderWidth;

    public void setBorderWidth(Number borderWidth) {
        this.borderWidth = borderWidth;
    }
}
