package com.vaadin.addon.charts.model.style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' ButtonTheme (see com.vaadin.addon.charts.Chart).
 */
public class ButtonTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    private int width;

    public void setWidth(int width) {
        this.width = width;
    }
}
