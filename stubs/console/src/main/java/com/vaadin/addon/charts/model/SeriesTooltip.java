/*
 * Settings here have no getters, unlike Vaadin Charts' SeriesTooltip.
 */
package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' SeriesTooltip (see com.vaadin.addon.charts.Chart).
 */
public class SeriesTooltip implements Serializable {

    private static final long serialVersionUID = 1L;

    private String headerFormat;
    private String pointFormat;
    private String footerFormat;

    public void setHeaderFormat(String headerFormat) {
        this.headerFormat = headerFormat;
    }

    public void setPointFormat(String pointFormat) {
        this.pointFormat = pointFormat;
    }

    public void setFooterFormat(String footerFormat) {
        this.footerFormat = footerFormat;
    }

    private Number valueDecimals;

    public void setValueDecimals(Number valueDecimals) {
        this.valueDecimals = valueDecimals;
    }
}
