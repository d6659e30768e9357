package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.Component;

/**
 * Stand-in for Vaadin Charts' PointClickEvent (see Chart): the series, the x-axis category and the
 * index of the point clicked.
 */
public class PointClickEvent extends Component.Event {

    private static final long serialVersionUID = 1L;

    private final Series series;

    private final String category;

    private final int pointIndex;

    public PointClickEvent(Chart source, Series series, String category, int pointIndex) {
        super(source);
        this.series = series;
        this.category = category;
        this.pointIndex = pointIndex;
    }

    public Series getSeries() {
        return series;
    }

    public String getCategory() {
        return category;
    }

    public int getPointIndex() {
        return pointIndex;
    }
}
