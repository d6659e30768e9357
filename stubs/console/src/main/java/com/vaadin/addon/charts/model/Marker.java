/*
 * Settings here cannot be read back, unlike Vaadin Charts' Marker.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Marker (see com.vaadin.addon.charts.Chart).
 */
public class Marker implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private Number radius;
    private MarkerSymbolEnum symbol;

    public Marker(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRadius(Number radius) {
        this.radius = radius;
    }

    public void setSymbol(MarkerSymbolEnum symbol) {
        this.symbol = symbol;
    }
}
