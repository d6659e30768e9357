/*
 * Setters only store their values; unlike Vaadin Charts' Style, this stub has no getters to read
 * them back.
 */
package com.vaadin.addon.charts.model.style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Style (see com.vaadin.addon.charts.Chart).
 */
public class Style implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fontSize;
    private FontWeight fontWeight;
    private String lineHeight;
    private StylePosition position;
    private SolidColor color;

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontWeight(FontWeight fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setLineHeight(String lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setPosition(StylePosition position) {
        this.position = position;
    }

    public void setColor(SolidColor color) {
        this.color = color;
    }
}
