/*
 * Drives inline editing of a Vaadin 7 table backed by a `BeanContainer`: `generateCell` builds
 * each row's button cell and `createField` its editors, both keyed on the shared `currentlyEdited`
 * bean. Subclasses decide bean equality, write access, and what edit, save, cancel and remove do.
 * While `currentlyEdited` is null every writable row shows edit and remove; once it is set, only
 * the matching row shows save and cancel and gets editors, recorded in `editionFields` by property
 * id. `isValid` runs a Spring `Validator` on a bean, gathers messages into `problems` and marks
 * recorded editors with errors. Inner `CustomField` classes wrap a text field, combo box, checkbox
 * or HTML label so errors land on the inner component and clear when its value changes.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.icons.VaadinIcons;
import com.vaadin.server.ErrorMessage;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.server.UserError;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Container;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.BeanContainer;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.CheckBox;
import com.vaadin.v7.ui.ComboBox;
import com.vaadin.v7.ui.CustomField;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TextField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.text.StringEscapeUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.Validator;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.hyperon.ui.component.v8.InfoDialogBox;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.ui.Messages;

/**
 * <b>Opis</b>:
 * <p> implementacja tablicy w trybie edycyjnym
 * <p> generateCell() sukcesywnie generuje komórki {@code HorizontalLayout}
 * z przyciskami edycji, anulowania edycji, zapisu danych.
 * <p> <b>Currently edited</b>
 * <p> [{@code currentlyEdited} != null] tylko jeden rząd może być edytowany. Ma on aktywne pola edycyjne
 * oraz przyciski anuluj i zapisz. Pozostałe wiersze nie mają pola aktywne, a jedynie przycisk edycji i usunięcia.
 * Wiersz aktualnie edytowany jest w stanie {@code currentlyEdited}.
 *
 * @see #generateCell(Table, Object, Object)
 * @see #isTextFieldProperty(Object, Object)
 * @see #additionalFields(Object)
 */
@SuppressWarnings("serial")
public abstract class AbstractTableWithEdition<T> {

    private static final Logger log = LoggerFactory.getLogger(AbstractTableWithEdition.class);

    /**
     * The bean whose row is in edit mode; null means no row is being edited. Rows are matched to
     * it only through `isEquals`, so it need not be the same instance the container holds.
     */
    protected T currentlyEdited;
    protected T previousData;
    /**
     * Newline-separated validation messages. Null until the first `append`; `isValid` resets it to
     * null before collecting a new set of errors.
     */
    protected StringBuilder problems;

    /**
     * Editors of the edited row keyed by property id, filled by `createField` and
     * `checkBoxWithIndicator` and read by `showError`. A later put under the same id replaces the
     * entry; this class never removes entries.
     */
    protected Map<String, Field<?>> editionFields = new HashMap<>();

    protected abstract boolean isEquals(T left, T right);

    protected abstract boolean isWriteAccess(T tableData);

    protected abstract String getRemoveDialogMessage(T data);

    protected abstract void editAction(T data);

    protected abstract void removeAction(T data);

    protected abstract void saveAction(T data);

    protected abstract void cancelAction(T data);

    /**
     * Null-safe: with nothing in edit no row matches, and `isEquals` is never called with a null
     * right side.
     */
    private boolean isCurrentlyEditedAttribute(T data) {
        return currentlyEdited != null && isEquals(data, currentlyEdited);
    }
    /**
     * Generates cell tool bar for each row
     */
    public Object generateCell(Table source, Object itemId, Object columnId) {
        // Assumes the table's data source is a `BeanContainer` holding this item id; another
        // container type fails this cast.
        T data = ((BeanContainer<Object, T>) source.getContainerDataSource()).getItem(itemId).getBean();
        HorizontalLayout container = new HorizontalLayout();
        // Three cases. The edited row gets save and cancel. With no edit in progress, a writable
        // row gets edit and remove. Otherwise (another row in edit, or no write access) the cell
        // is an empty 26-pixel-high layout. Example: with row B in edit, a writable row A gets the
        // empty cell.
        if (isCurrentlyEditedAttribute(data)) {
            saveCancelButtons(data, container);
        } else if (currentlyEdited == null && isWriteAccess(data)) { // nie znaleziono nic edytowanego
            editRemoveButtons(data, container);
        } else {
            container.setHeight(26, Sizeable.Unit.PIXELS);
        }

        return container;
    }

    protected void editRemoveButtons(T data, HorizontalLayout container) {
        Button editAttributeButton = RedesignedComponentsFactory.inTableBtn(VaadinIcons.PENCIL);
        editAttributeButton.setDescription(Messages.message("common.edit"));
        // Enabled only with the studio modification right. The edit button is always built but
        // added only when `isEditionEnable` allows it, while remove is always added.
        editAttributeButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        editAttributeButton.addClickListener((Button.ClickListener & Serializable) event -> {
            log.debug("btn edit pressed");
            editAction(data);
        });
        if (isEditionEnable(data)) {
            container.addComponent(editAttributeButton);
        }

        Button removeAttributeButton = RedesignedComponentsFactory.inTableBtn(VaadinIcons.CLOSE);
        removeAttributeButton.setDescription(Messages.message("common.remove"));
        removeAttributeButton.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        removeAttributeButton.addClickListener((Button.ClickListener & Serializable) event -> {
            log.debug("btn remove attribute pressed");
            // Checked at click time on the captured bean. Allowed removals open a confirmation
            // dialog; refused ones open an info dialog with `getNotAllowedRemoveMessage`.
            if (isValidToRemove(data)) {
                removeDialog(data);
            } else {
                removeActionNotAllowedDialog(data);
            }
        });
        container.addComponent(removeAttributeButton);
    }

    /**
     * Pozwala sprawdzenie czy dostępne na ekranie opcje edytowania wpisu pozwalają na edycje wpisu dla podanego wiersza.
     * Używane dla obostrzenia pol edycyjnych by nie pozwolić edytować poszczególnych wpisów.
     *
     * @param data wiersz danych
     * @return {@code true} jeśli istnieje możliwość edycji, {@code false} jeśli edycja nie jest dozwolona dla podanego
     * wiersza danych.
     */
    protected boolean isEditionEnable(T data) {
        // Default lets every row be edited.
        return true;
    }

    protected void removeActionNotAllowedDialog(T data) {
        InfoDialogBox.openInfo(Messages.message("common.deleteNotAllowed"), getNotAllowedRemoveMessage(data));
    }

    protected String getNotAllowedRemoveMessage(T data) {
        // Default gives the not-allowed dialog an empty body text.
        return "";
    }

    protected boolean isValidToRemove(T data) {
        // Default allows every removal, so the not-allowed dialog appears only when a subclass
        // overrides this.
        return true;
    }

    protected void removeDialog(T data) {
        ConfirmDialogBox.openConfirm(Messages.message("common.confirmDelete"), getRemoveDialogMessage(data),
                result -> {
                    // `removeAction` runs only when the user confirms; declining does nothing.
                    if (result) {
                        log.debug("remove action confirmed");
                        removeAction(data);
                    }
                });
    }

    private void saveCancelButtons(T data, HorizontalLayout container) {
        // Save and cancel capture the edited bean and are enabled only with the studio
        // modification right; their effects are entirely up to the subclass.
        Button save = RedesignedComponentsFactory.inTableBtn(FontAwesome.SAVE);
        save.setDescription(Messages.message("common.save"));
        save.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        save.addClickListener((Button.ClickListener & Serializable) event -> {
            log.debug("btn save pressed");
            saveAction(data);
        });
        container.addComponent(save);

        Button cancel = RedesignedComponentsFactory.inTableBtn(VaadinIcons.ROTATE_LEFT);
        cancel.setDescription(Messages.message("common.cancel"));
        cancel.setEnabled(UserRoleChecker.hasHyperonStudioModificationRight());
        cancel.addClickListener((Button.ClickListener & Serializable) event -> {
            log.debug("btn cancel pressed");
            cancelAction(data);
        });
        container.addComponent(cancel);
    }

    public void setCurrentlyEdited(T currentlyEdited) {
        // Only stores the bean. Nothing here rebuilds cells or fields, so the table shows the
        // change only once it regenerates them through `generateCell` and `createField`.
        this.currentlyEdited = currentlyEdited;
    }

    public T getCurrentlyEdited() {
        return currentlyEdited;
    }

    /**
     * Creates required fields inside edited rows. Values are bound to properties (TextField typed attributes)
     * to get values easily
     */
    @SuppressWarnings("unchecked")
    public Field<?> createField(Container container, Object itemId,
                                Object propertyId, Component uiContext) {

        // Same `BeanContainer` assumption as `generateCell`.
        T tableData = ((BeanContainer<Object, T>) container).getItem(itemId).getBean();
        if (isCurrentlyEditedAttribute(tableData)) {
            Field<?> field = null;
            // Text properties get a `FieldWithIndicator` registered under the property id so
            // validation errors can reach it. Other properties come from `additionalFields`, which
            // may return null.
            if (isTextFieldProperty(propertyId, tableData)) {
                FieldWithIndicator myField = new FieldWithIndicator();
                field = myField;
                editionFields.put((String) propertyId, field);
            } else {
                field = additionalFields(propertyId);
            }
            if (field != null) {
                // Every non-null editor of the edited row fills its column's width.
                field.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
            }
            return field;
        } else {
            // Rows not in edit get the read-mode hook, which by default returns null.
            return getFieldInReadMode(propertyId, tableData);
        }
    }

    /**
     * Można przekazać pola nie edytowalne jeśli jest to zasadne
     *
     * @param tableData wiersz tabeli
     * @return pole nie edytowalne lub NULL jeśli nie wstawiamy.
     */
    protected Field<?> getFieldInReadMode(Object property, T tableData) {
        return null;
    }


    /**
     * Check that given property is text field id
     */
    protected abstract boolean isTextFieldProperty(Object propertyId, T data);

    /**
     * Additional fields should be overriden by extenders
     */
    protected abstract Field<?> additionalFields(Object propertyId);

    /**
     * Filling problems field by provided errors
     */
    protected void append(String message) {
        // The first message starts the builder and each later one follows a newline. For example,
        // "a" then "b" gives a, newline, b.
        if (problems == null) {
            problems = new StringBuilder(message);
        } else {
            problems.append("\n").append(message);
        }
    }

    /**
     * Check in validator data and show results
     */
    protected boolean isValid(T data, Validator validator) {
        // The bean is the `BindException` target under the object name "data"; the validator
        // records all its errors there.
        BindException errors = new BindException(data, "data");
        validator.validate(data, errors);
        if (errors.hasErrors()) {
            // Old messages are dropped only when new errors exist; a passing bean leaves
            // `problems` as it was.
            problems = null;
            // Only field errors are collected and shown. Global errors still make the result false
            // but add no message.
            for (FieldError error : errors.getFieldErrors()) {
                append(getMessage(error));
                showError(error);
            }
            return false;
        }
        return true;
    }

    private String getMessage(FieldError error) {
        // Falls back to the error code when the error has no default message.
        String message = error.getDefaultMessage();
        if (message == null) {
            message = error.getCode();
        }
        return message;
    }

    /**
     * Show error in field
     */
    private void showError(FieldError error) {
        // Looks up the editor by the error's field name. With no registered editor, or one of
        // another type, the error appears only in `problems`.
        Field<?> field = editionFields.get(error.getField());
        // Hiding the field's own validation display leaves the `UserError` built from the message
        // as the error shown.
        if (field instanceof AbstractTableWithEdition.FieldWithIndicator) {
            ((FieldWithIndicator) field).setValidationVisible(false);
            ((FieldWithIndicator) field).setComponentError(new UserError(getMessage(error)));
        }
        if (field instanceof AbstractTableWithEdition.ComboWithIndicator) {
            ((ComboWithIndicator) field).setValidationVisible(false);
            ((ComboWithIndicator) field).setComponentError(new UserError(getMessage(error)));
        }
    }


    /**
     * Init field with common behaviour
     */
    protected CheckBox checkBoxField() {
        CheckBox field = new CheckBox();
        // Immediate so value changes are sent to the server as they happen.
        field.setImmediate(true);
        return field;
    }

    /**
     * Defines checkbox with value change and cleaning error message method
     *
     * @return new checkbox indicator
     */
    protected CheckboxWithIndicator checkBoxWithIndicator(String property) {
        // Registered under the property id so `showError` can find it by the error's field name.
        AbstractTableWithEdition<T>.CheckboxWithIndicator field = new CheckboxWithIndicator();
        editionFields.put(property, field);
        return field;
    }

    /**
     * Init field with common behaviour
     */
    protected ComboBox comboBox() {
        ComboBox comboField = new ComboBox();
        // Null selection is allowed so the user can clear the choice.
        comboField.setNullSelectionAllowed(true);
        comboField.setImmediate(true);
        return comboField;
    }

    /**
     * Field with indicator is field for properties declared as text
     */
    public class FieldWithIndicator extends CustomField<String> {

        private static final long serialVersionUID = -7769352662975988542L;

        /**
         * Created lazily by `initTextField`. `initContent` and `setPropertyDataSource` both call
         * it in whichever order the table uses, and the null check keeps a single instance.
         */
        private TextField textField;

        @Override
        protected Component initContent() {
            HorizontalLayout fieldLayout = new HorizontalLayout();
            fieldLayout.setSizeFull();
            initTextField();
            fieldLayout.addComponent(textField);
            return fieldLayout;
        }

        private void initTextField() {
            if (textField == null) {
                textField = new TextField();
                // Null values display as an empty box, and an emptied box yields an empty string
                // rather than null.
                textField.setNullRepresentation("");
                textField.setNullSettingAllowed(false);
                textField.setImmediate(true);
                textField.setWidth(100.0f, Unit.PERCENTAGE);
                // Any edit clears the error `showError` placed on this box.
                textField.addValueChangeListener((Property.ValueChangeListener & Serializable) event ->
                        textField.setComponentError(null));
            }
        }

        @Override
        public Class<? extends String> getType() {
            return String.class;
        }

        @Override
        public void setComponentError(ErrorMessage componentError) {
            // Errors go to the inner text field, the visible component, where the value-change
            // listener can clear them.
            textField.setComponentError(componentError);
        }

        @Override
        public void setPropertyDataSource(Property newDataSource) {
            initTextField();

            // The inner text field is bound directly to the table's property for this cell.
            textField.setPropertyDataSource(newDataSource);
        }
    }

    /**
     * Combobox with error reported
     */
    public class ComboWithIndicator extends CustomField<String> {
        private static final long serialVersionUID = 6744653732576563476L;

        private ComboBox field;

        public ComboWithIndicator() {
            // Unlike the text wrapper, the combo is built in the constructor, so `getField` can be
            // used to add items before the field is shown.
            initComboField();
        }

        @Override
        protected Component initContent() {
            HorizontalLayout fieldLayout = new HorizontalLayout();
            fieldLayout.setSizeFull();
            initComboField();

            fieldLayout.addComponent(field);
            return fieldLayout;
        }

        private void initComboField() {
            if (field == null) {
                field = new ComboBox();
                field.setImmediate(true);
                field.setWidth(100.0f, Unit.PERCENTAGE);
                field.addValueChangeListener((Property.ValueChangeListener & Serializable) event ->
                        field.setComponentError(null));
            }
        }

        @Override
        public Class<? extends String> getType() {
            return String.class;
        }

        @Override
        public void setComponentError(ErrorMessage componentError) {
            field.setComponentError(componentError);
        }

        @Override
        public void setPropertyDataSource(Property newDataSource) {
            initComboField();

            // A value chosen before binding is reapplied after binding, so it wins over the
            // property's value. A null leaves the property's value shown.
            Object value = field.getValue();

            field.setPropertyDataSource(newDataSource);

            if (value != null) {
                field.setValue(value);
            }
        }

        public ComboBox getField() {
            return field;
        }

    }


    /**
     * Checkbox with error reported
     */
    public class CheckboxWithIndicator extends CustomField<Boolean> {
        private static final long serialVersionUID = 6744653732576563476L;

        private CheckBox field;

        public CheckboxWithIndicator() {
            // Built in the constructor so `getField` works before the field is shown.
            initField();
        }

        @Override
        protected Component initContent() {
            HorizontalLayout fieldLayout = new HorizontalLayout();
            fieldLayout.setSizeFull();
            initField();

            fieldLayout.addComponent(field);
            return fieldLayout;
        }

        private void initField() {
            if (field == null) {
                field = new CheckBox();
                field.setImmediate(true);
                field.addValueChangeListener((Property.ValueChangeListener & Serializable) event
                        -> field.setComponentError(null));
            }
        }

        @Override
        public Class<? extends Boolean> getType() {
            return Boolean.class;
        }

        @Override
        public void setComponentError(ErrorMessage componentError) {
            field.setComponentError(componentError);
        }

        @Override
        public void setPropertyDataSource(Property newDataSource) {
            initField();

            field.setPropertyDataSource(newDataSource);
        }

        public CheckBox getField() {
            return field;
        }
    }


    /**
     * CustomField class represent v7 field in not editable state
     **/
    @SuppressWarnings({"squid:S2160"})
    public class LabelWithIcon extends CustomField<String> {

        private static final long serialVersionUID = -7198758405706507315L;

        private FontAwesome icon;
        private Label field;

        public LabelWithIcon(FontAwesome icon) {
            this.icon = icon;
        }

        @Override
        protected Component initContent() {
            HorizontalLayout fieldLayout = new HorizontalLayout();
            fieldLayout.setSizeFull();
            initField();
            fieldLayout.addComponent(field);
            return fieldLayout;
        }

        private void initField() {
            if (field == null) {
                field = new Label();
                field.setContentMode(ContentMode.HTML);
                field.setWidth(100.0f, Unit.PERCENTAGE);
            }
        }

        @Override
        public Class<? extends String> getType() {
            return String.class;
        }

        @Override
        public void setPropertyDataSource(Property newDataSource) {
            initField();
            // Only the property value is HTML-escaped. The icon's markup follows after a space,
            // unescaped, so the HTML-mode label renders it. The value must be a String or the cast
            // fails.
            field.setValue(StringEscapeUtils.escapeHtml4((String) newDataSource.getValue())
                    + " " + icon.getHtml());
        }
    }

    /**
     * @see AbstractTableWithEdition
     */
    public abstract void cancelEdit();
}
