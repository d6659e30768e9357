package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' ChartType (see com.vaadin.addon.charts.Chart): the kind of chart.
 */
public class ChartType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only ten chart types exist here, while Vaadin Charts defines more, such as scatter.
     */
    public static final ChartType LINE = new ChartType("line");
    public static final ChartType SPLINE = new ChartType("spline");
    public static final ChartType AREA = new ChartType("area");
    public static final ChartType AREASPLINE = new ChartType("areaspline");
    public static final ChartType COLUMN = new ChartType("column");
    public static final ChartType COLUMNRANGE = new ChartType("columnrange");
    public static final ChartType BAR = new ChartType("bar");
    public static final ChartType PIE = new ChartType("pie");
    public static final ChartType HEATMAP = new ChartType("heatmap");
    public static final ChartType GAUGE = new ChartType("gauge");

    private final String type;

    private ChartType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}
