package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' HorizontalAlign (see com.vaadin.addon.charts.Chart).
 */
public enum HorizontalAlign {
    LEFT, CENTER, RIGHT;
}
