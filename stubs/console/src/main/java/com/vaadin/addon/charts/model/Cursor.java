package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' Cursor (see com.vaadin.addon.charts.Chart): the mouse cursor over
 * the points of a series.
 */
public enum Cursor {
    POINTER
}
