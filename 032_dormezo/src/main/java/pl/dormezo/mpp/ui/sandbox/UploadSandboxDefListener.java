/*
 * Imports sandbox types from an uploaded JSON file. The upload writes into a fresh in-memory
 * buffer from receiveUpload. On success, uploadSucceeded reads the whole buffer as an array of
 * SandboxTypeDto, passes it to the presenter's service and refreshes the presenter. Vaadin calls
 * the two in that order, so the buffer read is the latest upload's.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.ui.Messages;

/**
 * Receives an uploaded sandbox definition (JSON, as the definition export writes it) and imports
 * it, replacing the types of its names.
 */
public class UploadSandboxDefListener implements Upload.Receiver, Upload.SucceededListener {

    private static final long serialVersionUID = 1L;

    private final transient SandboxTypesDefinitionPresenter presenter;

    private ByteArrayOutputStream content;

    UploadSandboxDefListener(SandboxTypesDefinitionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public OutputStream receiveUpload(String filename, String mimeType) {
        // A new buffer for each upload keeps bytes of an earlier file out of this one.
        content = new ByteArrayOutputStream();
        return content;
    }

    @Override
    public void uploadSucceeded(Upload.SucceededEvent event) {
        try {
            // Properties the DTO does not know are skipped instead of failing the read.
            SandboxTypeDto[] types = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(content.toByteArray(), SandboxTypeDto[].class);
            presenter.getService().importTypes(Arrays.asList(types), false);
            presenter.refresh();
        } catch (IOException | IllegalArgumentException e) {
            // Reached on unreadable JSON or an IllegalArgumentException from the import: the
            // refresh is skipped and the exception's message is shown.
            Notification.show(Messages.message("sandbox.model.import.error"), e.getMessage(), Notification.Type.ERROR_MESSAGE);
        }
    }
}
