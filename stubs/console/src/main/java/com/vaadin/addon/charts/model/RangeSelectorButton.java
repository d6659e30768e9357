/*
 * Settings here have no getters, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' RangeSelectorButton (see com.vaadin.addon.charts.Chart).
 */
public class RangeSelectorButton implements Serializable {

    private static final long serialVersionUID = 1L;

    private RangeSelectorTimespan type;
    private String text;
    private Number count;

    public RangeSelectorButton(RangeSelectorTimespan type, String text) {
        this.type = type;
        this.text = text;
    }

    public void setType(RangeSelectorTimespan type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(Number count) {
        this.count = count;
    }
}
