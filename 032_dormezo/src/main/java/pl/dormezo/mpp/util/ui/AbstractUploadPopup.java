/*
 * Base for modal import windows. `initUploadPopup` configures the window, then stacks an area for
 * subclass inputs, an `Upload` component and a centred button, and returns that layout for the
 * caller to place. One listener object serves as both the upload's receiver and its success
 * listener. The button starts the upload by calling `submitUpload`.
 */
package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Layout;
import com.vaadin.ui.Upload;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;

import pl.dormezo.hyperon.ui.component.factory.Buttons;
import pl.dormezo.hyperon.ui.component.factory.Layouts;
import pl.dormezo.hyperon.ui.component.factory.Uploads;
import pl.dormezo.mpp.util.ui.exportimport.UploadListener;
import pl.dormezo.mpp.util.ui.exportimport.UploadedFileImporter;

/**
 * Bazowa klasa do tworzenia oknie importu
 */
public abstract class AbstractUploadPopup extends Window {

    public AbstractUploadPopup(String caption) {
        super(caption);
    }

    //--- Formatki importujące
    protected Layout initUploadPopup(UploadedFileImporter fileImporter, String id) {
        // Wraps the importer in an `UploadListener`, which is accepted as a `FileUploadListener`,
        // and delegates to the general overload.
        return initUploadPopup(new UploadListener(fileImporter), id);
    }

    protected Layout initUploadPopup(FileUploadListener fileUploadListener, String id) {
        // Configures the window itself on each call: modal, closable, not resizable, centred, 700
        // pixels wide.
        this.setId(id);
        this.setModal(true);
        this.setResizable(false);
        this.setClosable(true);
        this.center();
        this.setWidth(700, Unit.PIXELS);

        final VerticalLayout mainLayout = Layouts.verticalLayoutWithoutSpacing();
        mainLayout.setStyleName("popup");

        VerticalLayout extraComponentsLayout = new VerticalLayout();
        extraComponentsLayout.setSpacing(true);
        extraComponentsLayout.setMargin(false);
        // The hook runs before the upload is added, so extra inputs appear above it. The default
        // adds nothing, leaving an empty layout in place.
        addExtraParameters(extraComponentsLayout);
        mainLayout.addComponent(extraComponentsLayout);

        // The same listener is passed as `Receiver` and `SucceededListener`, so it handles both
        // the incoming byte stream and the finish event.
        Upload upload = createUploadComponent(fileUploadListener, fileUploadListener);
        mainLayout.addComponent(upload);

        final Button uploadButton = createUploadButton(upload);
        mainLayout.addComponent(uploadButton);
        mainLayout.setComponentAlignment(uploadButton, Alignment.MIDDLE_CENTER);
        return mainLayout;
    }

    protected void addExtraParameters(VerticalLayout layout) {
    }

    protected Button createUploadButton(Upload upload) {
        Button uploadButton = Buttons.styledButton(buttonImportMessage());
        uploadButton.setWidthUndefined();
        uploadButton.addClickListener((Button.ClickListener & Serializable) clickEvent ->
                        upload.submitUpload()
        );
        return uploadButton;
    }

    protected Upload createUploadComponent(Upload.Receiver receiver, Upload.SucceededListener succeededListener) {
        Upload upload = Uploads.createBasicUpload();
        upload.setReceiver(receiver);
        upload.addSucceededListener(succeededListener);
        return upload;
    }

    protected abstract String buttonImportMessage();
}
