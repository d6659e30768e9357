package com.vaadin.addon.charts.model;

import java.io.Serializable;
import com.vaadin.addon.charts.model.style.Style;

/**
 * Stand-in for Vaadin Charts' AxisTitle (see com.vaadin.addon.charts.Chart).
 */
public class AxisTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;

    public AxisTitle(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Y, margin and style have no getters here, unlike Vaadin Charts.
     */
    private Number y;

    public void setY(Number y) {
        this.y = y;
    }

    private Number margin;

    public void setMargin(Number margin) {
        this.margin = margin;
    }

    private Style style;

    public void setStyle(Style style) {
        this.style = style;
    }
}
