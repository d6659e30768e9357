package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Pane (see com.vaadin.addon.charts.Chart): the arc a gauge is drawn on.
 */
public class Pane implements Serializable {

    private static final long serialVersionUID = 1L;

    private Number startAngle;
    private Number endAngle;

    public Pane() {
    }

    public Pane(Number startAngle, Number endAngle) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
    }

    public void setStartAngle(Number startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(Number endAngle) {
        this.endAngle = endAngle;
    }
}
