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

    private boolean visible = true;
    private Configuration configuration;
    private Number xAxis;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Shows or hides the series; the chart shows the change on its next drawChart(). */
    public void setVisible(boolean visible, boolean updateChart) {
        this.visible = visible;
    }

    /** The configuration the series was added to. */
    public Configuration getConfiguration() {
        return configuration;
    }

    void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /** The x axis (its index in the configuration) the series is drawn on. */
    public void setxAxis(Number xAxis) {
        this.xAxis = xAxis;
    }
}
