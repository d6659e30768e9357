package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' ZoomType (see com.vaadin.addon.charts.Chart).
 */
public enum ZoomType {
    X, Y, XY;
}
