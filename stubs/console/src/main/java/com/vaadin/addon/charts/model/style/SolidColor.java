package com.vaadin.addon.charts.model.style;

/**
 * Stand-in for Vaadin Charts' SolidColor (see com.vaadin.addon.charts.Chart): a CSS color.
 */
public class SolidColor implements Color {

    private static final long serialVersionUID = 1L;

    /**
     * Only eleven named colors are defined here, while Vaadin Charts' SolidColor has many more,
     * such as YELLOW.
     */
    public static final SolidColor BLACK = new SolidColor("#000000");
    public static final SolidColor BLUE = new SolidColor("#0000FF");
    public static final SolidColor DARKGREY = new SolidColor("#A9A9A9");
    public static final SolidColor GREEN = new SolidColor("#008000");
    public static final SolidColor LIGHTGREY = new SolidColor("#D3D3D3");
    public static final SolidColor ORANGE = new SolidColor("#FFA500");
    public static final SolidColor DARKGRAY = new SolidColor("#A9A9A9");
    public static final SolidColor DODGERBLUE = new SolidColor("#1E90FF");
    public static final SolidColor RED = new SolidColor("#FF0000");
    public static final SolidColor WHITE = new SolidColor("#FFFFFF");
    public static final SolidColor WHITESMOKE = new SolidColor("#F5F5F5");

    private final String color;

    public SolidColor(String color) {
        this.color = color;
    }

    public SolidColor(int red, int green, int blue) {
        this.color = "rgb(" + red + "," + green + "," + blue + ")";
    }

    @Override
    public String toString() {
        return color;
    }
}
