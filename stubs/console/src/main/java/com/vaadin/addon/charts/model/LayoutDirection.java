package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' LayoutDirection (see com.vaadin.addon.charts.Chart).
 */
public enum LayoutDirection {
    VERTICAL, HORIZONTAL;
}
