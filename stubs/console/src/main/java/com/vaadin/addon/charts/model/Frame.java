package com.vaadin.addon.charts.model;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Frame (see com.vaadin.addon.charts.Chart).
 */
public class Frame implements Serializable {

    private static final long serialVersionUID = 1L;
}
