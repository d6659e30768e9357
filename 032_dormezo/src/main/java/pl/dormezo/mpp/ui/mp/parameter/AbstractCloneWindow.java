/*
 * Base dialog for copying a Trackable under a new code. It shows a text field prefilled with the
 * element's current code and an error label. On accept it runs the clone only if the code is not
 * blank and the service does not report it as a duplicate. Subclasses supply the title, field
 * caption, duplicate message and the clone action itself.
 */
package pl.dormezo.mpp.ui.mp.parameter;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextField;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.mp.api.dto.Trackable;
import pl.dormezo.mpp.ui.Messages;

public abstract class AbstractCloneWindow extends ConfirmDialogBox {

    private static final long serialVersionUID = 3583458725201276474L;

    protected final transient ParFunCloneService service;

    protected final transient Trackable element;

    protected TextField newCode;

    protected Label message;

    public AbstractCloneWindow(ParFunCloneService service, Trackable element) {
        this.service = service;
        this.element = element;
        initLayout();
    }

    /**
     * Does not call super.accept; for an invalid code, setting the error label is the only effect.
     */
    @Override
    public void accept() {
        if (isValid()) {
            processClone();
        }
    }

    protected abstract void processClone();

    private boolean isValid() {
        if (StringUtils.isBlank(newCode.getValue())) {
            message.setValue(Messages.message("par-fun-clone.empty-code"));
            return false;
        } else if (service.isDuplicate(newCode.getValue())) {
            setDuplicateMessage();
            return false;
        }
        return true;
    }

    protected abstract void setDuplicateMessage();

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setWidth(455, Sizeable.Unit.PIXELS);
        setHeight(260, Sizeable.Unit.PIXELS);
        setCaption(getWindowTitle());
    }

    protected abstract String getWindowTitle();

    /**
     * Runs from the constructor, so getCodeCaption is called before any subclass field is
     * initialised.
     */
    private void initLayout() {
        buttonAccept.setCaption(Messages.message("par-fun-clone.button"));
        newCode = new TextField(getCodeCaption());
        newCode.setWidth(100, Sizeable.Unit.PERCENTAGE);
        newCode.setValue(element.getCode());
        getLayout().addComponent(newCode);
        message = new Label();
        message.addStyleName("errorFont");
        getLayout().addComponent(message);
    }

    protected abstract String getCodeCaption();

    public String getNewCode() {
        return newCode.getValue();
    }
}
