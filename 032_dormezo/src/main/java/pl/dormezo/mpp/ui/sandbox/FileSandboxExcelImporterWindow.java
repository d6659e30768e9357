/*
 * Upload dialog for a sandbox Excel file. The given listener receives the uploaded data and is
 * notified on success, the window closes when the upload finishes, and a success notification is
 * shown. An extra checkbox lets the user ask for types missing from the file to be removed. Its
 * value is pushed to the presenter as it changes, so the presenter, not the window, holds that
 * choice.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.google.common.collect.ImmutableList;
import com.vaadin.data.HasValue;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.SimpleUploadDialogBox;
import pl.dormezo.mpp.ui.Messages;

public class FileSandboxExcelImporterWindow extends SimpleUploadDialogBox {

    private static final long serialVersionUID = 6154268003478995805L;

    private static final Logger log = LoggerFactory.getLogger(FileSandboxExcelImporterWindow.class);

    /**
     * Transient, so it is not serialized with the window and is null after deserialization.
     */
    private transient SandboxTypesDefinitionPresenter presenter;

    private CheckBox removeOldiesCheckBox;

    FileSandboxExcelImporterWindow(SandboxTypesDefinitionPresenter presenter, UploadSandboxListener uploadListener) {
        this.presenter = presenter;

        upload.addSucceededListener(uploadListener);
        upload.setReceiver(uploadListener);
        upload.addFinishedListener((Upload.FinishedListener & Serializable) (e) -> close());
        upload.addSucceededListener((Upload.SucceededListener & Serializable) (e) -> {
            log.debug("File {} succesfully uploaded", e.getFilename());
            Notification.show(Messages.message("sandbox.model.import.success"));
        });
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        this.setCaption(Messages.message("sandbox.model.import.title"));
    }

    @Override
    protected List<Component> getExtraComponents() {
        removeOldiesCheckBox = new CheckBox(Messages.message("sandbox.model.import.removeOldElements"));
        // Each toggle forwards the new value at once; the window never reads the checkbox back.
        removeOldiesCheckBox.addValueChangeListener((HasValue.ValueChangeListener & Serializable) (event) -> presenter.setRemoveNotIncludedTypes((Boolean) event.getValue()));
        return ImmutableList.of(removeOldiesCheckBox);
    }

}
