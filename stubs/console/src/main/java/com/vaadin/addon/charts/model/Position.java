/*
 * No getter here, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Position (see com.vaadin.addon.charts.Chart).
 */
public class Position implements Serializable {

    private static final long serialVersionUID = 1L;

    private HorizontalAlign horizontalAlign;

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }
}
