package pl.dormezo.mpp.ui;

import com.vaadin.ui.Component;

/**
 * Puts a screen's view into the content area of the current UI's main frame.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static void setMainContent(Component content) {
        MppUI.getCurrent().getMainPresenter().setMainContent(content);
    }
}
