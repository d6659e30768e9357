package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.Component;

/**
 * Stand-in for Vaadin Charts' LegendItemClickEvent (see Chart): the series whose legend entry was
 * clicked.
 */
public class LegendItemClickEvent extends Component.Event {

    private static final long serialVersionUID = 1L;

    private final Series series;

    public LegendItemClickEvent(Chart source, Series series) {
        super(source);
        this.series = series;
    }

    public Series getSeries() {
        return series;
    }
}
