/*
 * Clones a parameter under a new code. After the base class accepts the code, processClone checks
 * its format, writes the new code and an id of 0 into the element, and hands the save to a
 * ProcessProgressWindow. CloneRegionProcess runs the save with the current security context and
 * UI, and when saveClone returns, it closes both the progress window and this dialog.
 */
package pl.dormezo.mpp.ui.mp.parameter;

import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;

import org.springframework.security.core.context.SecurityContext;

import pl.dormezo.hyperon.ui.util.ProcessProgressWindow;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.UIToolKit;
import pl.dormezo.mpp.utils.validation.ParFunValidationUtils;
import pl.dormezo.mpp.utils.validation.ValidationException;

public class ParameterCloneWindow extends AbstractCloneWindow {

    private static final long serialVersionUID = -1150555349067799498L;

    public ParameterCloneWindow(ParFunCloneService service, Trackable element) {
        super(service, element);
    }

    @Override
    protected void processClone() {
        try {
            // This format check adds to the base class's blank and duplicate checks; the exception
            // message is used as a message key for the notification.
            ParFunValidationUtils.checkCode(newCode.getValue());
        } catch (ValidationException e) {
            Notification.show(Messages.message(e.getMessage()));
            return;
        }

        ((ParameterDto) element).setCode(newCode.getValue());
        ((ParameterDto) element).setId(0);

        // By this point the element itself holds the new code and id 0; it must be a ParameterDto
        // for those casts to succeed.
        ProcessProgressWindow progress = new ProcessProgressWindow(Messages.message("par-fun-clone.parameter.progress.title"));
        SecurityContext sc = SecurityHelper.getSecurityContext();

        // Without a security context the save is not started and this dialog is not closed.
        if(sc == null) {
            Notification.show(Messages.message("common.authorization.problem"));
            return;
        }
        progress.runProgress(new CloneRegionProcess(progress, sc, UI.getCurrent()));
    }

    @Override
    protected void setDuplicateMessage() {
        message.setValue(Messages.message("par-fun-clone.parameter.duplicate.message"));
    }

    @Override
    protected String getWindowTitle() {
        return Messages.message("par-fun-clone.parameter.window.title");
    }

    @Override
    protected String getCodeCaption() {
        return Messages.message("par-fun-clone.parameter.label");
    }

    class CloneRegionProcess extends ProcessProgressWindow.AbstractProcess {
        private final ProcessProgressWindow window;

        CloneRegionProcess(ProcessProgressWindow window, SecurityContext sc, UI ui) {
            // AbstractProcess is an inner class of ProcessProgressWindow, so its constructor is
            // invoked through the enclosing window instance.
            window.super(sc, ui);
            this.window = window;
        }

        @Override
        protected void preProcess() {

        }

        @Override
        protected void runProcess(ProcessProgressListener listener) {
            service.saveClone(element, listener);
            // Both windows are closed inside UIToolKit.repaint, only after saveClone has returned.
            UIToolKit.repaint(() -> {
                window.close();
                ParameterCloneWindow.this.close();
            });
        }

        @Override
        protected void postProcess() {

        }
    }

}
