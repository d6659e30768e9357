/*
 * Static helpers that create Vaadin layouts with a preset style, with spacing turned off, or with
 * a caption placed above a field.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public final class Layouts {

    /**
     * The constructor is public but throws, so any instantiation fails and only the static helpers
     * are usable.
     */
    public Layouts() {
        throw new UnsupportedOperationException();
    }

    public static CssLayout cssLayoutWithStyle(String style) {
        CssLayout layout = new CssLayout();
        layout.setStyleName(style);
        return layout;
    }

    /**
     * The caption is a separate undefined-width label added before the field; the field keeps its
     * own sizing.
     */
    public static CssLayout createInlineElement(String caption, AbstractComponent field) {
        CssLayout fieldWithCaptionAbove = new CssLayout();
        fieldWithCaptionAbove.setStyleName("field-with-caption-above");
        Label label = new Label(caption);
        label.setWidthUndefined();
        fieldWithCaptionAbove.addComponent(label);
        fieldWithCaptionAbove.addComponent(field);
        return fieldWithCaptionAbove;
    }

    /**
     * Turns off both spacing and margin.
     */
    public static VerticalLayout verticalLayoutWithoutSpacing() {
        VerticalLayout layout = new VerticalLayout();
        layout.setSpacing(false);
        layout.setMargin(false);
        return layout;
    }

    /**
     * Only spacing is switched off; the margin keeps the HorizontalLayout default.
     */
    public static HorizontalLayout horizontalLayoutWithoutSpacing() {
        HorizontalLayout layout = new HorizontalLayout();
        layout.setSpacing(false);
        return layout;
    }
}
