/*
 * Only noData can be read back here; in Vaadin Charts each of these texts also has a getter.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Lang (see com.vaadin.addon.charts.Chart).
 */
public class Lang implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] months;
    private String[] shortMonths;
    private String[] weekdays;
    private String[] shortWeekdays;
    private String noData;
    private String rangeSelectorFrom;
    private String rangeSelectorTo;
    private String rangeSelectorZoom;
    private String resetZoom;
    private String resetZoomTitle;

    public void setMonths(String[] months) {
        this.months = months;
    }

    public void setShortMonths(String[] shortMonths) {
        this.shortMonths = shortMonths;
    }

    public void setWeekdays(String[] weekdays) {
        this.weekdays = weekdays;
    }

    public void setShortWeekdays(String[] shortWeekdays) {
        this.shortWeekdays = shortWeekdays;
    }

    public String getNoData() {
        return noData;
    }

    public void setNoData(String noData) {
        this.noData = noData;
    }

    public void setRangeSelectorFrom(String rangeSelectorFrom) {
        this.rangeSelectorFrom = rangeSelectorFrom;
    }

    public void setRangeSelectorTo(String rangeSelectorTo) {
        this.rangeSelectorTo = rangeSelectorTo;
    }

    public void setRangeSelectorZoom(String rangeSelectorZoom) {
        this.rangeSelectorZoom = rangeSelectorZoom;
    }

    public void setResetZoom(String resetZoom) {
        this.resetZoom = resetZoom;
    }

    public void setResetZoomTitle(String resetZoomTitle) {
        this.resetZoomTitle = resetZoomTitle;
    }
}
