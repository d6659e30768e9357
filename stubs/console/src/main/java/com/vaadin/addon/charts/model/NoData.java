/*
 * No getters here, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' NoData (see com.vaadin.addon.charts.Chart).
 */
public class NoData implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean useHTML;
    private Position position;

    public void setUseHTML(boolean useHTML) {
        this.useHTML = useHTML;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
