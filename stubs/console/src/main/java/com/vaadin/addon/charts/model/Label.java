/*
 * Only the style can be read back here, unlike Vaadin Charts' Label.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Label (see com.vaadin.addon.charts.Chart): the text of a plot line.
 */
public class Label implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private HorizontalAlign align;
    private Style style;

    public Label(String text) {
        this.text = text;
    }

    public Style getStyle() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
