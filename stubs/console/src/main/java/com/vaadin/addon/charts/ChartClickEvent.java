package com.vaadin.addon.charts;

import com.vaadin.ui.Component;

/**
 * Stand-in for Vaadin Charts' ChartClickEvent (see Chart): a click in the plot area, known by the
 * x-axis value under it (for a category axis, the category's index).
 */
public class ChartClickEvent extends Component.Event {

    private static final long serialVersionUID = 1L;

    private final double xAxisValue;

    public ChartClickEvent(Chart source, double xAxisValue) {
        super(source);
        this.xAxisValue = xAxisValue;
    }

    public double getxAxisValue() {
        return xAxisValue;
    }
}
