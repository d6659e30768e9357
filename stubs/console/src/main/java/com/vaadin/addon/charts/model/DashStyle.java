package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' DashStyle (see com.vaadin.addon.charts.Chart).
 */
public enum DashStyle {
    SOLID;
}
