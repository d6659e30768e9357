package com.vaadin.addon.charts.model.style;

/**
 * Stand-in for Vaadin Charts' StylePosition (see com.vaadin.addon.charts.Chart).
 */
public enum StylePosition {
    ABSOLUTE;
}
