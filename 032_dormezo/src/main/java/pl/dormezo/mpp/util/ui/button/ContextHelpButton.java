/*
 * A PopupView whose face is a question-mark icon and whose popup is a label with the help text.
 * The same text is also the tooltip, and the popup closes when the mouse leaves.
 */
package pl.dormezo.mpp.util.ui.button;

import com.vaadin.icons.VaadinIcons;

import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.PopupView;
import com.vaadin.ui.themes.ValoTheme;

/**
 * A "?" button beside a field that shows a help text about it.
 */
public class ContextHelpButton extends PopupView {

    private static final long serialVersionUID = 1L;

    public ContextHelpButton(Component field, String helpText) {
        super(VaadinIcons.QUESTION_CIRCLE_O.getHtml(), new Label(helpText));
        setDescription(helpText);
        setHideOnMouseOut(true);
        addStyleName(ValoTheme.BUTTON_LINK);
        // The id is the field's id with -help appended, so code becomes code-help; a field without
        // an id leaves this one without an id.
        setId(field.getId() == null ? null : field.getId() + "-help");
    }

}
