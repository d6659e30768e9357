/*
 * Builds v7 text and password fields through a BeanFieldGroup, which creates each field and binds
 * it to the named bean property. It also switches the validation marks of all bound fields and
 * announces a failed validation.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Notification;
import com.vaadin.v7.data.fieldgroup.BeanFieldGroup;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.PasswordField;
import com.vaadin.v7.ui.TextField;

import pl.dormezo.mpp.ui.Messages;

/**
 * Fields bound to a bean's property in a v7 field group.
 */
public final class BinderUtils {

    private BinderUtils() {
    }

    public static TextField createTextField(BeanFieldGroup<?> binder, String caption, String property) {
        TextField field = binder.buildAndBind(caption, property, TextField.class);
        // Without this, a null property value would show as the text "null"; an empty field is
        // shown instead.
        field.setNullRepresentation("");
        return field;
    }

    /**
     * A field of the property captioned with the property's name.
     */
    public static TextField createTextField(BeanFieldGroup<?> binder, String property) {
        return createTextField(binder, property, property);
    }

    public static PasswordField createPasswordField(BeanFieldGroup<?> binder, String caption, String property) {
        PasswordField field = binder.buildAndBind(caption, property, PasswordField.class);
        field.setNullRepresentation("");
        return field;
    }

    /**
     * Shows or hides the validation marks of every bound field.
     */
    public static void setValidationVisible(boolean visible, BeanFieldGroup<?> binder) {
        for (Field<?> field : binder.getFields()) {
            // Only AbstractField offers setValidationVisible, so any other Field bound to the
            // group is skipped.
            if (field instanceof AbstractField) {
                ((AbstractField<?>) field).setValidationVisible(visible);
            }
        }
    }

    public static void showValidationErrorNotification() {
        // The text is looked up among the validation messages under the key validationError and
        // shown as an error notification.
        Notification.show(Messages.validationMessage("validationError"), Notification.Type.ERROR_MESSAGE);
    }
}
