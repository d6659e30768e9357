/*
 * Shows an error message as HTML in a dialog. When detail text is given, it adds a button that
 * toggles a read-only text area holding the details. open depends on message, editedValue and
 * buttonDetails, which initBodyComponent and getButtons create.
 */
package pl.dormezo.mpp.ui.layout.main;

import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.ui.component.v8.ConfirmDialogBox;
import pl.dormezo.mpp.ui.Messages;

public class ErrorDialog extends ConfirmDialogBox {

    private static final long serialVersionUID = -2617148476179900190L;

    private TextArea editedValue;

    private String result;
    private String msgText;
    private Label message;
    private Button buttonDetails;

    ErrorDialog(String message, String details) {
        this.msgText = message;
        this.result = details;
    }

    ErrorDialog(String message) {
        this.msgText = message;
    }

    @Override
    public void open() {
        // With no message text the dialog is never opened.
        if (msgText == null) {
            return;
        }

        message.setValue(msgText);
        // Detail mode is chosen only by the two-argument constructor with non-null details.
        // Otherwise the details button stays hidden and the text area stays empty.
        if (isDialogWithStacktrace()) {
            setResizable(true);
            buttonDetails.setVisible(true);
            editedValue.setValue(result);
            editedValue.setReadOnly(true);
        }
        super.open();
    }

    @Override
    protected Component initBodyComponent() {
        super.setCaption(null);

        setHeight("220px");

        VerticalLayout layout = new VerticalLayout();
        layout.setHeight(100, Sizeable.Unit.PERCENTAGE);
        layout.setWidth(100, Sizeable.Unit.PERCENTAGE);

        message = new Label();
        message.setContentMode(ContentMode.HTML);
        message.setStyleName("v-table-cell-content-boldLabel");
        layout.addComponent(message);

        editedValue = new TextArea();
        editedValue.setVisible(false);

        layout.addComponent(editedValue);
        layout.setExpandRatio(editedValue, 0.9f);
        return layout;
    }

    @Override
    protected List<Button> getButtons() {

        List<Button> buttons = new ArrayList<>();

        buttonDetails = createAcceptButton();
        buttonDetails.setCaption(Messages.message("errorDialog.showDetials.show"));
        buttonDetails.addClickListener((Button.ClickListener & Serializable) event -> {

            // The caption key is chosen after the toggle: once the area is visible, the button
            // offers "hide". Showing the area grows the dialog from 220px to 420px, and hiding it
            // shrinks the dialog back.
            editedValue.setVisible(!editedValue.isVisible());
            buttonDetails.setCaption(Messages.message("errorDialog.showDetials." + (editedValue.isVisible() ? "hide" : "show")));

            if (editedValue.isVisible()) {
                setHeight("420px");
                editedValue.setHeight(100, Sizeable.Unit.PERCENTAGE);
                editedValue.setWidth(100, Sizeable.Unit.PERCENTAGE);
            } else {
                setHeight("220px");
            }
        });
        // Hidden by default; open reveals it only when there are details.
        buttonDetails.setVisible(false);

        buttons.add(buttonDetails);

        Button cancelButton = createCancelButton();
        buttons.add(cancelButton);

        return buttons;
    }

    private boolean isDialogWithStacktrace() {
        return result != null;
    }
}
