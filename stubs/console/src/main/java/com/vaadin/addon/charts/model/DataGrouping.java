package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' DataGrouping (see com.vaadin.addon.charts.Chart).
 */
public class DataGrouping implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
