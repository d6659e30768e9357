/*
 * No getter here, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' ResetZoomButton (see com.vaadin.addon.charts.Chart).
 */
public class ResetZoomButton implements Serializable {

    private static final long serialVersionUID = 1L;

    private Position position;

    public void setPosition(Position position) {
        this.position = position;
    }
}
