package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Series (see com.vaadin.addon.charts.Chart): one named set of points.
 */
public interface Series extends Serializable {

    String getName();

    void setName(String name);

    void setPlotOptions(AbstractPlotOptions plotOptions);
}
