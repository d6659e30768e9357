package com.vaadin.addon.charts.model.style;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' Color (see com.vaadin.addon.charts.Chart): a color a chart element is
 * drawn in.
 */
public interface Color extends Serializable {
}
