/*
 * Static factories for Vaadin Panels tagged with the nested-panel style; the overloads differ only
 * in the Panel constructor used: empty, wrapping a content component, or with a caption.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;

public final class Panels {

    private static final String NESTED_PANEL_STYLE = "nested-panel";

    private Panels() {
        throw new UnsupportedOperationException();
    }

    public static Panel nestedPanel() {
        Panel panel = new Panel();
        panel.addStyleName(NESTED_PANEL_STYLE);
        return panel;
    }

    public static Panel nestedPanel(Component component) {
        Panel panel = new Panel(component);
        panel.addStyleName(NESTED_PANEL_STYLE);
        return panel;
    }

    /**
     * The string becomes the panel's caption, not its content.
     */
    public static Panel nestedPanel(String header) {
        Panel panel = new Panel(header);
        panel.addStyleName(NESTED_PANEL_STYLE);
        return panel;
    }
}
