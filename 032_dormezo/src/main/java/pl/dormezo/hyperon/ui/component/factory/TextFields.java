/*
 * Creates a captioned text field backed by TrimTextField, sized to full container width and
 * returned as a plain Vaadin TextField.
 */
package pl.dormezo.hyperon.ui.component.factory;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.TextField;

import pl.dormezo.hyperon.ui.component.v8.TrimTextField;

public final class TextFields {

    private TextFields() {
        throw new UnsupportedOperationException();
    }

    public static TextField createFullWidthTextField(String label) {
        TextField labelTextField = new TrimTextField();
        labelTextField.setCaption(label);
        labelTextField.setWidth(100, Sizeable.Unit.PERCENTAGE);
        return labelTextField;
    }
}
