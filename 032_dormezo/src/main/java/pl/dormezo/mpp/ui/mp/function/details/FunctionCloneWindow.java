/*
 * Clone dialog for functions: it checks the new code and renames the element to it. It then resets
 * the id to 0, passes the element to the clone service and closes.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import com.vaadin.ui.Notification;

import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.mp.parameter.AbstractCloneWindow;
import pl.dormezo.mpp.ui.mp.parameter.ParFunCloneService;
import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;
import pl.dormezo.mpp.utils.validation.ValidationException;

class FunctionCloneWindow extends AbstractCloneWindow {

    private static final long serialVersionUID = 7317569268331394999L;

    FunctionCloneWindow(ParFunCloneService service, Trackable element) {
        super(service, element);
    }

    /**
     * If the code fails validation, the message key carried by the exception is shown and the
     * window stays open. The element passed in is changed in place before saving, and no progress
     * listener is passed.
     */
    @Override
    protected void processClone() {
        try {
            ParFunValidationUtils.checkCode(newCode.getValue());
        } catch (ValidationException e) {
            Notification.show(Messages.message(e.getMessage()));
            return;
        }
        ((FunctionDto) element).setName(newCode.getValue());
        ((FunctionDto) element).setId(0);
        service.saveClone(element, null);
        close();
    }

    @Override
    protected void setDuplicateMessage() {
        message.setValue(Messages.message("par-fun-clone.function.duplicate.message"));
    }

    @Override
    protected String getWindowTitle() {
        return Messages.message("par-fun-clone.function.window.title");
    }

    @Override
    protected String getCodeCaption() {
        return Messages.message("par-fun-clone.function.label");
    }
}
