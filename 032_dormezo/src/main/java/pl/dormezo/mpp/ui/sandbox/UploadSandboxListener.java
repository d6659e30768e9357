/*
 * Imports an uploaded sandbox workbook. The upload goes into a fresh in-memory buffer, which
 * SandboxExcelGuiImporter then reads with the presenter's service and its setting for removing
 * types the file leaves out. The presenter is refreshed to show the result.
 */
package pl.dormezo.mpp.ui.sandbox;

import com.vaadin.ui.Upload;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Receives an uploaded sandbox workbook and imports it.
 */
public class UploadSandboxListener implements Upload.Receiver, Upload.SucceededListener {

    private static final long serialVersionUID = 1L;

    private final transient SandboxTypesDefinitionPresenter presenter;

    private ByteArrayOutputStream content;

    UploadSandboxListener(SandboxTypesDefinitionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public OutputStream receiveUpload(String filename, String mimeType) {
        content = new ByteArrayOutputStream();
        return content;
    }

    @Override
    public void uploadSucceeded(Upload.SucceededEvent event) {
        new SandboxExcelGuiImporter().importSandbox(content, presenter.getService(), presenter.isRemoveNotIncludedTypes());
        presenter.refresh();
    }
}
