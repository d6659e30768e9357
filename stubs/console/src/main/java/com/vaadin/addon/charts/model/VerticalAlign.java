package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' VerticalAlign (see com.vaadin.addon.charts.Chart).
 */
public enum VerticalAlign {
    TOP, MIDDLE, BOTTOM;
}
