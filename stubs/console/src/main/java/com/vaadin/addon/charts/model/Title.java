package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Title (see com.vaadin.addon.charts.Chart).
 */
public class Title implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private Style style;

    public Title() {
    }

    public Title(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
}
