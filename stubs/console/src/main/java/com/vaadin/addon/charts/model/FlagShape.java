package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' FlagShape (see com.vaadin.addon.charts.Chart).
 */
public enum FlagShape {
    CIRCLEPIN;
}
