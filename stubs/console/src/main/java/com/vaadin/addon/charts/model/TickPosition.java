package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' TickPosition (see com.vaadin.addon.charts.Chart): which side of the
 * axis the ticks are drawn on.
 */
public enum TickPosition {
    INSIDE, OUTSIDE
}
