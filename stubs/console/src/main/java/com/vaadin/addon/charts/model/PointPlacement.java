package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' PointPlacement (see com.vaadin.addon.charts.Chart): where a point
 * sits relative to its category's tick mark.
 */
public enum PointPlacement {
    ON
}
