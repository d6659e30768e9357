/*
 * Settings here have no getters, unlike Vaadin Charts' RangeSelector.
 */
package com.vaadin.addon.charts.model;

import com.vaadin.addon.charts.model.style.ButtonTheme;

import java.io.Serializable;

/**
 * Stand-in for Vaadin Charts' RangeSelector (see com.vaadin.addon.charts.Chart).
 */
public class RangeSelector implements Serializable {

    private static final long serialVersionUID = 1L;

    private ButtonTheme buttonTheme;
    private RangeSelectorButton[] buttons;
    private Number inputBoxWidth;
    private String inputDateFormat;
    private Number selected;

    public void setButtonTheme(ButtonTheme buttonTheme) {
        this.buttonTheme = buttonTheme;
    }

    public void setButtons(RangeSelectorButton[] buttons) {
        this.buttons = buttons;
    }

    public void setInputBoxWidth(Number inputBoxWidth) {
        this.inputBoxWidth = inputBoxWidth;
    }

    public void setInputDateFormat(String inputDateFormat) {
        this.inputDateFormat = inputDateFormat;
    }

    public void setSelected(Number selected) {
        this.selected = selected;
    }
}
