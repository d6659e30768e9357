package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' AxisType (see com.vaadin.addon.charts.Chart).
 */
public enum AxisType {
    CATEGORY, DATETIME;
}
