/*
 * Alignments here have no getters, unlike Vaadin Charts.
 */
package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' Subtitle (see com.vaadin.addon.charts.Chart).
 */
public class Subtitle extends Title {

    private static final long serialVersionUID = 1L;

    public Subtitle(String text) {
        super(text);
    }

    private HorizontalAlign align;
    private VerticalAlign verticalAlign;

    public void setAlign(HorizontalAlign align) {
        this.align = align;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        this.verticalAlign = verticalAlign;
    }
}
