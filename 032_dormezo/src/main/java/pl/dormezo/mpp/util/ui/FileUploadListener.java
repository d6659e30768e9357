package pl.dormezo.mpp.util.ui;

import com.vaadin.ui.Upload;

/**
 * Receives an uploaded file and acts once it has arrived.
 */
public interface FileUploadListener extends Upload.Receiver, Upload.SucceededListener {
}
