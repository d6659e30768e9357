package com.vaadin.addon.charts;

import com.vaadin.util.ReflectTools;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Stand-in for Vaadin Charts' ChartClickListener (see Chart).
 */
public interface ChartClickListener extends Serializable {

    Method ON_CLICK = ReflectTools.findMethod(ChartClickListener.class, "onClick", ChartClickEvent.class);

    void onClick(ChartClickEvent event);
}
