package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' ListSeries (see com.vaadin.addon.charts.Chart): a series of plain
 * values, one per x-axis category.
 */
public class ListSeries extends AbstractSeries {

    private static final long serialVersionUID = 1L;

    private Number[] data;

    public ListSeries() {
        this.data = new Number[0];
    }

    public ListSeries(Number... data) {
        this.data = data;
    }

    public ListSeries(String name, Number... data) {
        super(name);
        this.data = data;
    }

    public Number[] getData() {
        return data;
    }

    /** Appends a value (the next category's). */
    public void addData(Number value) {
        Number[] more = java.util.Arrays.copyOf(data, data.length + 1);
        more[data.length] = value;
        data = more;
    }
}
