/*
 * Shows an upload dialog whose file is streamed to the given listener, which serves as both the
 * upload receiver and a success handler. The window closes once the upload finishes, and on
 * success it also logs the file name and shows an import-success notification.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.ui.component.v8.SimpleUploadDialogBox;
import pl.dormezo.mpp.ui.Messages;

public class FileSandboxDefImporterWindow extends SimpleUploadDialogBox {

    private static final Logger log = LoggerFactory.getLogger(FileSandboxDefImporterWindow.class);

    private static final long serialVersionUID = 6154268003478995805L;


    FileSandboxDefImporterWindow(UploadSandboxDefListener uploadListener) {

        upload.addSucceededListener(uploadListener);
        upload.setReceiver(uploadListener);
        // Vaadin fires the finished event after both success and failure, so the window closes in
        // either case.
        upload.addFinishedListener((Upload.FinishedListener & Serializable) (e) -> close());
        upload.addSucceededListener((Upload.SucceededListener & Serializable) (e) -> {
            log.debug("File {} successfully uploaded", e.getFilename());
            Notification.show(Messages.message("sandbox.model.import.success"));
        });
    }

    @Override
    protected void configureDialogBox() {
        super.configureDialogBox();
        this.setCaption(Messages.message("sandbox.model.import.title"));
    }

}
