package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' AbstractSeries (see com.vaadin.addon.charts.Chart): the name, id and
 * plot options every series has.
 */
public abstract class AbstractSeries implements Series {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private AbstractPlotOptions plotOptions;

    protected AbstractSeries() {
    }

    protected AbstractSeries(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setPlotOptions(AbstractPlotOptions plotOptions) {
        this.plotOptions = plotOptions;
    }
}
