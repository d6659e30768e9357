package com.vaadin.addon.charts;

import com.vaadin.util.ReflectTools;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Stand-in for Vaadin Charts' PointClickListener (see Chart).
 */
public interface PointClickListener extends Serializable {

    Method ON_CLICK = ReflectTools.findMethod(PointClickListener.class, "onClick", PointClickEvent.class);

    void onClick(PointClickEvent event);
}
