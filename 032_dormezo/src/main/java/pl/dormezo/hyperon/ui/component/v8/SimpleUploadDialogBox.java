/*
 * Shows a modal import dialog holding optional extra components, an upload field and one centred
 * import button that submits the upload. The base constructor calls configureDialogBox, then
 * initBodyComponent, then initButtonsComponent, so upload exists before the button's listener can
 * use it.
 */
package pl.dormezo.hyperon.ui.component.v8;

import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Uploads;
import pl.dormezo.mpp.ui.Messages;

/**
 * Dialog box for importing items into system (without choosing file type).
 *
 * @see AbstractDialogBox
 */
public class SimpleUploadDialogBox extends AbstractDialogBox {

    private static final long serialVersionUID = 2863086156834742550L;

    /**
     * Main components container.
     */
    private VerticalLayout mainContainer;

    /**
     * Upload file component.
     */
    protected Upload upload;

    /**
     * Upload confirmation button.
     */
    protected Button uploadButton;

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        setCaption(Messages.message("sandbox.model.import.title"));
        setWidth("500px");
        setHeight("150px");
    }

    @Override
    protected Component initBodyComponent() {
        mainContainer = new VerticalLayout();
        mainContainer.setMargin(false);

        // getExtraComponents runs inside the superclass constructor, so an override must not
        // depend on its own subclass fields, whose initializers have not run yet.
        getExtraComponents().forEach(mainContainer::addComponent);

        upload = Uploads.createBasicUpload();
        mainContainer.addComponent(upload);

        return mainContainer;
    }

    protected List<Component> getExtraComponents() {
        return new ArrayList<>();
    }

    @Override
    protected Component initButtonsComponent() {
        // This override replaces the base layout entirely, so getButtons and its cancel-left
        // ordering are never consulted for this dialog.
        HorizontalLayout buttonsContainer = new HorizontalLayout();
        buttonsContainer.setWidth(100, Sizeable.Unit.PERCENTAGE);

        uploadButton = createUploadButton();
        buttonsContainer.addComponent(uploadButton);
        buttonsContainer.setComponentAlignment(uploadButton, Alignment.MIDDLE_CENTER);

        return buttonsContainer;
    }

    /**
     * Build upload button and adds required behaviour.
     *
     * @return upload button.
     */
    private Button createUploadButton() {
        Button newUploadButton = Buttons.styledButton(Messages.message("common.import.imperative"));
        // An undefined width lets the button size to its caption, so MIDDLE_CENTER can centre it
        // in the full-width row.
        newUploadButton.setWidthUndefined();
        // Starts sending the file chosen in upload; nothing here closes the dialog.
        newUploadButton.addClickListener((Button.ClickListener & Serializable) clickEvent -> upload.submitUpload());
        return newUploadButton;
    }
}
