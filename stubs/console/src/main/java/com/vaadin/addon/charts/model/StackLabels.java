/*
 * No getter here, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' StackLabels (see com.vaadin.addon.charts.Chart).
 */
public class StackLabels implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;

    public StackLabels(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
