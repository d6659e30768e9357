/*
 * Settings here have no getters, unlike Vaadin Charts' Options3d.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Options3d (see com.vaadin.addon.charts.Chart).
 */
public class Options3d implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private Number alpha;
    private Number beta;
    private Number depth;
    private Number viewDistance;
    private Frame frame;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlpha(Number alpha) {
        this.alpha = alpha;
    }

    public void setBeta(Number beta) {
        this.beta = beta;
    }

    public void setDepth(Number depth) {
        this.depth = depth;
    }

    public void setViewDistance(Number viewDistance) {
        this.viewDistance = viewDistance;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }
}
