package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' Stacking (see com.vaadin.addon.charts.Chart).
 */
public enum Stacking {
    NONE, NORMAL;
}
