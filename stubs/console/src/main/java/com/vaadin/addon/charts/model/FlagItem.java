package com.vaadin.addon.charts.model;

/**
 * Stand-in for Vaadin Charts' FlagItem (see com.vaadin.addon.charts.Chart): a flag at x with a
 * short title and a text.
 */
public class FlagItem extends DataSeriesItem {

    private static final long serialVersionUID = 1L;

    private String title;
    private String text;

    public FlagItem(Number x, String title, String text) {
        super(x, null);
        this.title = title;
        this.text = text;
        setName(title);
    }
}
