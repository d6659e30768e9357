package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' TickmarkPlacement (see com.vaadin.addon.charts.Chart): whether the
 * tick marks of a category axis sit on the categories or between them.
 */
public enum TickmarkPlacement {
    ON
}
