package com.vaadin.addon.charts;

import com.vaadin.addon.charts.model.Lang;
import com.vaadin.ui.UI;

import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Vaadin Charts' ChartOptions (see Chart): the options shared by the charts of one
 * UI, here the texts (Lang).
 */
public class ChartOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<UI, ChartOptions> OPTIONS = new WeakHashMap<>();

    private Lang lang = new Lang();

    public static ChartOptions get() {
        return get(UI.getCurrent());
    }

    public static ChartOptions get(UI ui) {
        synchronized (OPTIONS) {
            return OPTIONS.computeIfAbsent(ui, u -> new ChartOptions());
        }
    }

    public Lang getLang() {
        return lang;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
