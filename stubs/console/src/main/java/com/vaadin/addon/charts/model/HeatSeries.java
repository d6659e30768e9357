package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' HeatSeries (see com.vaadin.addon.charts.Chart): points given as
 * {x, y, value}.
 */
public class HeatSeries extends AbstractSeries {

    private static final long serialVersionUID = 1L;

    private Number[][] data;

    public HeatSeries(String name, Number[][] data) {
        super(name);
        this.data = data;
    }

    public Number[][] getData() {
        return data;
    }
}
