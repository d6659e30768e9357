package pl.dormezo.mpp.util.ui;

import com.vaadin.shared.ui.window.WindowMode;

/**
 * Grid heights that fit a resized window.
 */
public final class ResizeTools {

    private static final float ROW_HEIGHT = 38f;
    private static final float WINDOW_CHROME = 260f;
    private static final int MAXIMIZED_ROWS = 20;

    private ResizeTools() {
    }

    /**
     * The rows a grid shows in a window of that height (a maximized window: as many as fit a screen).
     */
    public static int resizeTable(float windowHeight, WindowMode windowMode) {
        if (windowMode == WindowMode.MAXIMIZED) {
            return MAXIMIZED_ROWS;
        }
        return Math.max(1, (int) ((windowHeight - WINDOW_CHROME) / ROW_HEIGHT));
    }
}
