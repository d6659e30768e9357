/*
 * Holds a required button and its label and, on each buildLayout call, puts the two side by side
 * in a new horizontal layout.
 */
package pl.dormezo.hyperon.ui.component;

import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.Objects;

public class ButtonAndShortcutLabel {
    private final Button button;
    private final Label label;

    public ButtonAndShortcutLabel(Button button, Label label) {
        // A null argument fails here with NullPointerException rather than later, when the layout
        // is built.
        Objects.requireNonNull(button);
        Objects.requireNonNull(label);

        this.button = button;
        this.label = label;
    }

    public AbstractLayout buildLayout() {
        return  new HorizontalLayout(button, label);
    }
}
