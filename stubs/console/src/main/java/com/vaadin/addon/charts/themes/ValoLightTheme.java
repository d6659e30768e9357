package com.vaadin.addon.charts.themes;

import com.vaadin.addon.charts.model.style.Color;
import com.vaadin.addon.charts.model.style.SolidColor;

/**
 * Stand-in for Vaadin Charts' ValoLightTheme (see com.vaadin.addon.charts.Chart): the series colors
 * of the light Valo look, in the order series and points take them.
 */
public class ValoLightTheme {

    private final Color[] colors = new Color[] { new SolidColor("#197de1"), new SolidColor("#ed473b"),
            new SolidColor("#f9dd51"), new SolidColor("#24dcd4"), new SolidColor("#ec64a5"), new SolidColor("#685ed6"),
            new SolidColor("#ff7d42"), new SolidColor("#f0e3f2"), new SolidColor("#4d8a84") };

    public Color[] getColors() {
        return colors.clone();
    }
}
