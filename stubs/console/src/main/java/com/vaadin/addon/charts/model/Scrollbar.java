/*
 * Settings here have no getters, unlike Vaadin Charts' Scrollbar.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Scrollbar (see com.vaadin.addon.charts.Chart).
 */
public class Scrollbar implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private boolean showFull;
    private boolean liveRedraw;

    public Scrollbar(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public void setLiveRedraw(boolean liveRedraw) {
        this.liveRedraw = liveRedraw;
    }
}
