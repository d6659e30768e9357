package com.vaadin.addon.charts.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Vaadin Charts' DataSeries (see com.vaadin.addon.charts.Chart): a series of items.
 */
public class DataSeries extends AbstractSeries {

    private static final long serialVersionUID = 1L;

    private final List<DataSeriesItem> data = new ArrayList<>();

    public DataSeries() {
    }

    public DataSeries(String name) {
        super(name);
    }

    public void add(DataSeriesItem item) {
        data.add(item);
    }

    /**
     * The chart is drawn from the configuration as a whole, so redrawing and shifting are left to
     * the next drawing.
     */
    public void add(DataSeriesItem item, boolean updateChartImmediately, boolean shift) {
        data.add(item);
    }

    public DataSeriesItem get(int index) {
        return data.get(index);
    }

    public int size() {
        return data.size();
    }
}
