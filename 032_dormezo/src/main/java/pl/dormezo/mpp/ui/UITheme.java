/*
 * Holds the theme icons used by the screens as shared constants; each path is resolved against the
 * folder of the active theme.
 */
package pl.dormezo.mpp.ui;

import com.vaadin.server.ThemeResource;

/**
 * Images of the studio's theme (VAADIN/themes/mpp/icons).
 */
public final class UITheme {

    /**
     * Each constant is created once when the class loads and is shared by every screen.
     */
    public static final ThemeResource ICON_ADD = new ThemeResource("icons/add.png");
    public static final ThemeResource ICON_BULLET_GO = new ThemeResource("icons/bullet_go.png");
    public static final ThemeResource ICON_BULLET_GREEN = new ThemeResource("icons/bullet_green.png");
    public static final ThemeResource ICON_BULLET_RED = new ThemeResource("icons/bullet_red.png");
    public static final ThemeResource ICON_BULLET_YELLOW = new ThemeResource("icons/bullet_yellow.png");
    public static final ThemeResource ICON_BULLET_WHITE = new ThemeResource("icons/bullet_white.png");
    public static final ThemeResource MAXIMIZE = new ThemeResource("icons/maximize.png");
    /**
     * MINIMAZE points at minimize.png and pairs with MAXIMIZE.
     */
    public static final ThemeResource MINIMAZE = new ThemeResource("icons/minimize.png");

    /**
     * The class holds constants only, so it is never instantiated.
     */
    private UITheme() {
    }
}
