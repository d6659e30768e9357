package com.vaadin.addon.charts.model;

import java.io.Serializable;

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
}
