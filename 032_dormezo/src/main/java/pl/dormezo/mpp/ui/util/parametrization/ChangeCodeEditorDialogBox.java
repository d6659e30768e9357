/*
 * Shows a dialog with one code field filled with the current code. On accept, the trimmed code is
 * validated, and an unchanged code just closes the dialog. A code already in use goes to the
 * subclass's askForConfirmation, and any other code is passed to the listener as a CODE value
 * before the dialog closes.
 */
package pl.dormezo.mpp.ui.util.parametrization;

import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.UI;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.service.ValueChangeListener;
import pl.dormezo.mpp.mp.service.ValueTypeEnum;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.util.ExistenceStatus;
import pl.dormezo.mpp.ui.mp.util.GetsExistingGroupElement;
import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;
import pl.dormezo.mpp.utils.validation.ValidationException;

/**
 * Asks for a new code of an element. A code another element has needs the user's confirmation (askForConfirmation)
 * before it is taken.
 */
public abstract class ChangeCodeEditorDialogBox extends ConfirmDialogBox {

    private static final long serialVersionUID = 1L;

    /**
     * Tells whether a code already belongs to an element and in which region version.
     */
    private final transient GetsExistingGroupElement existing;

    private final transient ValueChangeListener listener;

    private final String currentCode;

    private TextField codeField;

    protected ChangeCodeEditorDialogBox(String caption, String currentCode, GetsExistingGroupElement existing, ValueChangeListener listener) {
        this.currentCode = currentCode;
        this.existing = existing;
        this.listener = listener;
        setCaption(caption);
        setHeight("200px");
        // codeField is created in initBodyComponent, and this line needs it to exist already; a
        // null current code shows as an empty field.
        codeField.setValue(StringUtils.defaultString(currentCode));
    }

    @Override
    protected Component initBodyComponent() {
        codeField = new TextField(Messages.message("common.column.code"));
        codeField.setWidth(100, Unit.PERCENTAGE);
        return codeField;
    }

    public void open() {
        UI.getCurrent().addWindow(this);
    }

    @Override
    public void accept() {
        // Surrounding spaces never count, and a null field value becomes "", which checkCode then
        // judges.
        String newCode = StringUtils.trimToEmpty(codeField.getValue());
        try {
            ParFunValidationUtils.checkCode(newCode);
        } catch (ValidationException e) {
            // The exception's message serves as the message key for the text shown, and the dialog
            // stays open for another try.
            Notification.show(Messages.message(e.getMessage()), Notification.Type.ERROR_MESSAGE);
            return;
        }
        // Compared after trimming, so " A1 " against a current "A1" closes without calling the
        // listener.
        if (newCode.equals(currentCode)) {
            close();
            return;
        }
        ExistenceStatus status = existing.getStatus(newCode);
        // A null status counts as a free code.
        if (status != null && status.isExist()) {
            askForConfirmation(newCode, status.getRegionVersion());
        } else {
            changeCode();
        }
    }

    /**
     * The code is taken by an element (in the region version given): asks the user, then calls changeCode.
     */
    protected abstract void askForConfirmation(String newCode, RegionVersionDto existingRegion);

    /**
     * Takes the code typed in.
     */
    protected void changeCode() {
        // Reads and trims the field again instead of reusing the accepted code, so it takes
        // whatever the field holds when it is called.
        listener.valueChanged(StringUtils.trimToEmpty(codeField.getValue()), ValueTypeEnum.CODE);
        close();
    }
}
