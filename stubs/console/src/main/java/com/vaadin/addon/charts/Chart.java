package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.AbstractSeries;
import com.vaadin.addon.charts.model.ChartType;
import com.vaadin.addon.charts.model.Configuration;
import com.vaadin.addon.charts.model.DataSeries;
import com.vaadin.addon.charts.model.DataSeriesItem;
import com.vaadin.addon.charts.model.HeatSeries;
import com.vaadin.addon.charts.model.ListSeries;
import com.vaadin.addon.charts.model.Series;
import com.vaadin.ui.Button;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.themes.ValoTheme;

/**
 * Stand-in for Vaadin Charts' Chart (the commercial com.vaadin.addon.charts add-on, which no
 * registry serves here). It keeps the Configuration its callers build and shows it with plain
 * Vaadin components instead of a JavaScript chart: the title, then each series as its name and one
 * link per point ("category: value"; a point with no value, zero or none, has no part to click, so
 * it is shown but is no link). Clicking a point fires a PointClickEvent as the real chart
 * does, and a ChartClickEvent at the point's x; with legend listeners the series names are links
 * firing a LegendItemClickEvent, and a series set invisible shows no points. The configuration is
 * drawn when the chart is attached and on each drawChart().
 */
public class Chart extends CustomComponent {

    private static final long serialVersionUID = 1L;

    private Configuration configuration = new Configuration();

    private boolean timeline;

    private final VerticalLayout layout = new VerticalLayout();

    public Chart() {
        layout.setMargin(false);
        layout.setSpacing(false);
        setCompositionRoot(layout);
    }

    public Chart(ChartType type) {
        this();
        configuration.getChart().setType(type);
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setTimeline(boolean timeline) {
        this.timeline = timeline;
    }

    public boolean isTimeline() {
        return timeline;
    }

    public void drawChart() {
        layout.removeAllComponents();

        String title = configuration.getTitle().getText();
        if (title != null && !title.isEmpty()) {
            layout.addComponent(new Label(title));
        }

        boolean anyPoint = false;
        for (Series series : configuration.getSeries()) {
            if (series.getName() != null && !series.getName().isEmpty()) {
                if (getListeners(LegendItemClickEvent.class).isEmpty()) {
                    layout.addComponent(new Label(series.getName()));
                } else {
                    Button legend = new Button(series.getName(), e -> fireEvent(new LegendItemClickEvent(this, series)));
                    legend.addStyleName(ValoTheme.BUTTON_LINK);
                    layout.addComponent(legend);
                }
            }
            if (series instanceof AbstractSeries && !((AbstractSeries) series).isVisible()) {
                continue;
            }
            CssLayout points = new CssLayout();
            int count = pointCount(series);
            for (int i = 0; i < count; i++) {
                final int pointIndex = i;
                Button point = new Button(pointCategory(series, i) + ": " + pointValue(series, i),
                        e -> {
                            fireEvent(new PointClickEvent(this, series, pointCategory(series, pointIndex), pointIndex));
                            fireEvent(new ChartClickEvent(this, pointIndex));
                        });
                point.addStyleName(ValoTheme.BUTTON_LINK);
                point.setEnabled(!pointValue(series, i).matches("null|0(\\.0+)?"));
                points.addComponent(point);
                anyPoint = true;
            }
            layout.addComponent(points);
        }

        if (!anyPoint && getUI() != null && ChartOptions.get(getUI()).getLang().getNoData() != null) {
            layout.addComponent(new Label(ChartOptions.get(getUI()).getLang().getNoData()));
        }
    }

    public void drawChart(Configuration configuration) {
        this.configuration = configuration;
        drawChart();
    }

    /** Series names become links; a click fires a LegendItemClickEvent of the series. */
    public void addLegendItemClickListener(LegendItemClickListener listener) {
        addListener(LegendItemClickEvent.class, listener, LegendItemClickListener.ON_CLICK);
        drawChart();
    }

    public void addPointClickListener(PointClickListener listener) {
        addListener(PointClickEvent.class, listener, PointClickListener.ON_CLICK);
    }

    /** A click on a point is also a click in the plot area at the point's x (its index). */
    public void addChartClickListener(ChartClickListener listener) {
        addListener(ChartClickEvent.class, listener, ChartClickListener.ON_CLICK);
    }

    @Override
    public void attach() {
        super.attach();
        drawChart();
    }

    private static int pointCount(Series series) {
        if (series instanceof ListSeries) {
            return ((ListSeries) series).getData().length;
        }
        if (series instanceof DataSeries) {
            return ((DataSeries) series).size();
        }
        if (series instanceof HeatSeries) {
            return ((HeatSeries) series).getData().length;
        }
        return 0;
    }

    /**
     * The x-axis category of the point; a heat map point's x is its category's index, a data item
     * without a category is known by its name or x.
     */
    private String pointCategory(Series series, int index) {
        String[] categories = configuration.getxAxis().getCategories();
        int x = index;
        if (series instanceof HeatSeries) {
            x = ((HeatSeries) series).getData()[index][0].intValue();
        }
        if (categories != null && x < categories.length) {
            return categories[x];
        }
        if (series instanceof DataSeries) {
            DataSeriesItem item = ((DataSeries) series).get(index);
            if (item.getName() != null) {
                return item.getName();
            }
            if (item.getX() != null) {
                return String.valueOf(item.getX());
            }
        }
        return String.valueOf(x);
    }

    private static String pointValue(Series series, int index) {
        if (series instanceof ListSeries) {
            return number(((ListSeries) series).getData()[index]);
        }
        if (series instanceof DataSeries) {
            DataSeriesItem item = ((DataSeries) series).get(index);
            if (item.getY() == null && item.getLow() != null) {
                return number(item.getLow()) + " - " + number(item.getHigh());
            }
            return number(item.getY());
        }
        Number[] point = ((HeatSeries) series).getData()[index];
        return number(point[point.length - 1]);
    }

    /** A whole number without decimals (1.0 is shown as 1, as a chart shows it). */
    private static String number(Number n) {
        return n != null && n.doubleValue() == Math.rint(n.doubleValue()) ? String.valueOf(n.longValue()) : String.valueOf(n);
    }
}
