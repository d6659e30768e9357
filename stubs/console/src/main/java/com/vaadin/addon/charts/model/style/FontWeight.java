package com.vaadin.addon.charts.model.style;

/**
 * Stand-in for Vaadin Charts' FontWeight (see com.vaadin.addon.charts.Chart).
 */
public enum FontWeight {
    NORMAL, BOLD;
}
