package com.vaadin.addon.charts.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Vaadin Charts' Configuration (see com.vaadin.addon.charts.Chart): everything a
 * chart shows. The first x and y axes are made on first use.
 */
public class Configuration implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChartModel chart = new ChartModel();
    private Title title = new Title();
    private Title subTitle;
    private final List<XAxis> xAxes = new ArrayList<>();
    private final List<YAxis> yAxes = new ArrayList<>();
    private ColorAxis colorAxis;
    private Legend legend;
    private Tooltip tooltip;
    private Credits credits;
    private NoData noData;
    private RangeSelector rangeSelector;
    private List<AbstractPlotOptions> plotOptions = new ArrayList<>();
    private List<Series> series = new ArrayList<>();

    public ChartModel getChart() {
        return chart;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubTitle(String text) {
        subTitle = new Title(text);
    }

    public void setSubTitle(Title subTitle) {
        this.subTitle = subTitle;
    }

    public XAxis getxAxis() {
        if (xAxes.isEmpty()) {
            xAxes.add(new XAxis());
        }
        return xAxes.get(0);
    }

    public void addxAxis(XAxis axis) {
        xAxes.add(axis);
    }

    public YAxis getyAxis() {
        if (yAxes.isEmpty()) {
            yAxes.add(new YAxis());
        }
        return yAxes.get(0);
    }

    public void addyAxis(YAxis axis) {
        yAxes.add(axis);
    }

    public ColorAxis getColorAxis() {
        if (colorAxis == null) {
            colorAxis = new ColorAxis();
        }
        return colorAxis;
    }

    public Legend getLegend() {
        if (legend == null) {
            legend = new Legend();
        }
        return legend;
    }

    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void setCredits(Credits credits) {
        this.credits = credits;
    }

    public void setNoData(NoData noData) {
        this.noData = noData;
    }

    public void setRangeSelector(RangeSelector rangeSelector) {
        this.rangeSelector = rangeSelector;
    }

    public void setPlotOptions(AbstractPlotOptions... plotOptions) {
        this.plotOptions = new ArrayList<>(Arrays.asList(plotOptions));
    }

    /**
     * Returns the live list, so changes to it reach the configuration directly; Vaadin Charts
     * returns an unmodifiable view, and series there are added through addSeries or setSeries.
     */
    public List<Series> getSeries() {
        return series;
    }

    public void setSeries(Series... series) {
        setSeries(Arrays.asList(series));
    }

    public void setSeries(List<Series> series) {
        this.series = new ArrayList<>();
        for (Series s : series) {
            addSeries(s);
        }
    }

    public void addSeries(Series series) {
        this.series.add(series);
        if (series instanceof AbstractSeries) {
            ((AbstractSeries) series).setConfiguration(this);
        }
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    private Pane pane;

    public Pane getPane() {
        if (pane == null) {
            pane = new Pane();
        }
        return pane;
    }

    /**
     * Each call replaces the one pane kept here, so only the last pane added is used, unlike
     * Vaadin Charts, which keeps every added pane in a list.
     */
    public void addPane(Pane pane) {
        this.pane = pane;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public List<AbstractPlotOptions> getPlotOptions() {
        return plotOptions;
    }
}
