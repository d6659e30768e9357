package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Credits (see com.vaadin.addon.charts.Chart).
 */
public class Credits implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Enabled has no getter, unlike Vaadin Charts.
     */
    private boolean enabled;

    public Credits(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
