package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.Color;

import java.io.Serializable;
import java.time.Instant;

/**
 * Stand-in for Vaadin Charts' DataSeriesItem (see com.vaadin.addon.charts.Chart): one point, by
 * name or x, with a value y or a range low to high.
 */
public class DataSeriesItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private Number x;
    private Number y;
    private Number low;
    private Number high;
    private boolean sliced;
    private boolean selected;
    private Marker marker;
    private Color color;

    public DataSeriesItem() {
    }

    public DataSeriesItem(String name, Number y) {
        this.name = name;
        this.y = y;
    }

    public DataSeriesItem(String name, Number y, Color color) {
        this(name, y);
        this.color = color;
    }

    public DataSeriesItem(Number x, Number y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A time on a datetime axis is its milliseconds since the epoch.
     */
    public DataSeriesItem(Instant x, Number y) {
        this(x.toEpochMilli(), y);
    }

    /**
     * In the add-on, subclasses call this to have their own properties sent to the client; this
     * stand-in draws every item from its getters, so there is nothing to switch.
     */
    protected void makeCustomized() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Number getX() {
        return x;
    }

    public Number getY() {
        return y;
    }

    public void setY(Number y) {
        this.y = y;
    }

    public Number getLow() {
        return low;
    }

    public void setLow(Number low) {
        this.low = low;
    }

    public Number getHigh() {
        return high;
    }

    public void setHigh(Number high) {
        this.high = high;
    }

    public void setSliced(boolean sliced) {
        this.sliced = sliced;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
