package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' MarkerSymbolEnum (see com.vaadin.addon.charts.Chart).
 */
public enum MarkerSymbolEnum {
    SQUARE, TRIANGLE;
}
