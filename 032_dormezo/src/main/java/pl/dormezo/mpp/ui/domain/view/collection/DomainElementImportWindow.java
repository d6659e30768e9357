/*
 * Builds an import dialog that takes domain collection elements as CSV lines, either pasted into a
 * text area or uploaded as a file, and passes them to a CSVDomainElementImporter bound to the
 * element component given at construction. initBrowseFileContent lays out the paste area, a
 * separating label and the upload control. The inner listener stores an uploaded file in a fresh
 * work directory and starts the import, and processImport then picks where the lines come from.
 * Pasted text is used whenever the text area is not empty, and the file is read only otherwise.
 */
package pl.dormezo.mpp.ui.domain.view.collection;

import com.google.common.io.Files;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.Upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.FileUploadListener;
import pl.dormezo.mpp.util.ui.exportimport.AbstractImporterProgressWindow;
import pl.dormezo.mpp.util.ui.exportimport.UploadedFileImporter;
import pl.dormezo.mpp.utils.WorkDirUtils;

class DomainElementImportWindow extends AbstractImporterProgressWindow implements UploadedFileImporter {
    private static final Logger log = LoggerFactory.getLogger(DomainElementImportWindow.class);

    private TextArea pasteTextArea;
    private Label separationLabel;
    private DomainCollectionElementComponent elementComponent;

    DomainElementImportWindow(DomainCollectionElementComponent elementComponent, String caption) {
        super(caption);
        this.elementComponent = elementComponent;
        changeSize(400);
    }

    @Override
    protected void initBrowseFileContent() {
        pasteTextArea = createPasteTextArea();
        content.addComponent(pasteTextArea);

        separationLabel = createSeparationLabel();
        content.addComponent(separationLabel);

        content.addComponent(initUploadPopup(new FileListener(), "domainElementFileImporter"));
        setContent(content);
    }

    private TextArea createPasteTextArea() {
        TextArea textArea = new TextArea(Messages.message("domain.view.collection.addFromCsv.dialog.textarea.caption"));
        textArea.setWidth(100, Sizeable.Unit.PERCENTAGE);
        textArea.setHeight(200, Sizeable.Unit.PIXELS);
        return textArea;
    }

    private Label createSeparationLabel() {
        return new Label(Messages.message("domain.view.collection.addFromCsv.dialog.option.label"));
    }

    /**
     * Supplies the importer that processImport casts back to CSVDomainElementImporter, so those
     * casts hold only while this returns that type.
     */
    @Override
    protected MassImporter initMassImporter() {
        return new CSVDomainElementImporter(elementComponent);
    }

    @Override
    protected void processImport() throws IOException {
        String pastedElements = pasteTextArea.getValue();
        // A non-empty paste takes precedence, so the uploaded file is read only when the text area
        // is empty, using the platform default charset. Pasted text is split on LF or CRLF, so
        // "x,1\r\ny,2" gives the two lines "x,1" and "y,2".
        if(StringUtils.isEmpty(pastedElements)) {
            ((CSVDomainElementImporter) importer).importElements(Files.readLines(new File(uploadedFilename), Charset.defaultCharset()));
        } else {
            ((CSVDomainElementImporter) importer).importElements(Arrays.asList(pastedElements.split("\\r?\\n")));
        }
    }

    @Override
    protected String buttonImportMessage() {
        return Messages.message("common.import.imperative");
    }

    private class FileListener implements FileUploadListener {

        /**
         * Set by receiveUpload and read by uploadSucceeded, which the upload calls afterwards, so
         * both build the same path for the stored file.
         */
        private String tmpWorkDirectory;

        @Override
        public void uploadSucceeded(Upload.SucceededEvent event) {
            try {
                if (StringUtils.isNotEmpty(event.getFilename())) {
                    // FilenameUtils.getName drops any directory part sent by the client, so
                    // C:\data\x.csv is stored as x.csv inside the work directory.
                    startImport(tmpWorkDirectory + FilenameUtils.getName(event.getFilename()));
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                Notification.show(Messages.message("import.error.fileError"), Notification.Type.ERROR_MESSAGE);
            }


        }

        public OutputStream receiveUpload(String filename, String mimeType) {
            // With no file chosen, the import starts at once and any upload bytes go to a null
            // stream, which leaves processImport to use the pasted text.
            if (org.apache.commons.lang3.StringUtils.isEmpty(filename)) {
                startImport();
                return NullOutputStream.NULL_OUTPUT_STREAM;
            } else {
                // Each upload gets a new work directory. If the target file cannot be opened, the
                // error is only logged and the data goes to the null stream below.
                tmpWorkDirectory = WorkDirUtils.createNewWorkDirectory();
                try {
                    return new FileOutputStream(tmpWorkDirectory + FilenameUtils.getName(filename));
                } catch (FileNotFoundException e) {
                    log.info(e.getMessage(), e);
                }
            }
            return NullOutputStream.NULL_OUTPUT_STREAM;
        }
    }
}
