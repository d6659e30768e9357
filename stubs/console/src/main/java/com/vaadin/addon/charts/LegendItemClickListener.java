package com.vaadin.addon.charts;

import com.vaadin.util.ReflectTools;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Stand-in for Vaadin Charts' LegendItemClickListener (see Chart).
 */
public interface LegendItemClickListener extends Serializable {

    Method ON_CLICK = ReflectTools.findMethod(LegendItemClickListener.class, "onClick", LegendItemClickEvent.class);

    void onClick(LegendItemClickEvent event);
}
