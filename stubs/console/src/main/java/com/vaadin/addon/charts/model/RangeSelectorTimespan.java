package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' RangeSelectorTimespan (see com.vaadin.addon.charts.Chart).
 */
public enum RangeSelectorTimespan {
    MINUTE, DAY, WEEK, ALL;
}
