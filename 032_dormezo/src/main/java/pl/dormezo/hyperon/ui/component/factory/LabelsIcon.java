/*
 * Builds small HTML labels that show a coloured bullet by placing a type name into the class list
 * of a span.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Label;

import java.util.Objects;

public final class LabelsIcon {

    private static final String ICON_STYLE = "<span class='mpp-icon-bullet %s'></span>";

    private LabelsIcon() {
        throw new UnsupportedOperationException();
    }

    public static Label buildGreenDot() {
        return buildMark("green");
    }

    public static Label buildYellowDot() {
        return buildMark("yellow");
    }

    /**
     * The type goes into the class attribute unchanged, so "green" yields class 'mpp-icon-bullet
     * green'. A null type is rejected with NullPointerException before formatting.
     */
    public static Label buildMark(String type) {
        Objects.requireNonNull(type);
        Label mark = new Label(String.format(ICON_STYLE, type));
        mark.setContentMode(ContentMode.HTML);
        return mark;
    }


}
