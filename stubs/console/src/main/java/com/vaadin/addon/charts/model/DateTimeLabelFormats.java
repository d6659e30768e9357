package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' DateTimeLabelFormats (see com.vaadin.addon.charts.Chart).
 */
public class DateTimeLabelFormats implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Day, week, month and year lack getters, unlike Vaadin Charts.
     */
    private String day;
    private String week;
    private String month;
    private String year;

    public void setDay(String day) {
        this.day = day;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
