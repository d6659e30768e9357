/*
 * Vaadin upload receiver that writes each incoming file into a freshly created work directory and
 * then starts the import. receiveUpload runs first, creating the directory and returning a stream
 * to a file named by the upload's base name. uploadSucceeded later rebuilds the same path from the
 * stored directory and passes it to startImport. An empty file name receives the data into a
 * discarding stream and then produces a warning instead of an import.
 */
package pl.dormezo.mpp.util.ui.exportimport;

import com.vaadin.ui.Notification;
import com.vaadin.ui.Upload;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.NullOutputStream;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.FileUploadListener;
import pl.dormezo.mpp.utils.WorkDirUtils;

/**
 * Upload listener for upload components. Stores the uploaded file in a new work directory
 * and starts the import once the upload has succeeded.
 */

public class UploadListener implements FileUploadListener {

    private static final Logger log = LoggerFactory.getLogger(UploadListener.class);
    private static final long serialVersionUID = 5729787719232623380L;

    private transient UploadedFileImporter importer;
    /**
     * Work directory of the latest upload, set in receiveUpload and read in uploadSucceeded, so
     * the two calls must come in that order.
     */
    private String tmpWorkDirectory;
    private transient FileOutputStream outputStream;

    public UploadListener(UploadedFileImporter importer) {
        this.importer = importer;
    }

    @Override
    public void uploadSucceeded(final Upload.SucceededEvent event) {
        try {
            if (StringUtils.isEmpty(event.getFilename())) {
                log.info("no file sent for import - aborting");
                Notification.show(Messages.message("import.fileNotChosen"),
                        Notification.Type.WARNING_MESSAGE);
                return;
            }

            // The path is the work directory string followed directly by the base name, matching
            // where receiveUpload wrote the file; any exception from starting the import becomes
            // an error notification.
            importer.startImport(tmpWorkDirectory + FilenameUtils.getName(event.getFilename()));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            Notification.show(Messages.message("import.error.fileError"), Notification.Type.ERROR_MESSAGE);
        }

    }

    public OutputStream receiveUpload(String filename, String mimeType) {
        log.info("Uploading file: {}", filename);
        // A new directory is created for every upload, including empty ones, so repeated imports
        // never share files.
        tmpWorkDirectory = WorkDirUtils.createNewWorkDirectory();

        if (StringUtils.isEmpty(filename)) {
            log.debug("no file sent for import");
            // Data is discarded so the upload still completes, and uploadSucceeded then shows the
            // warning.
            return NullOutputStream.NULL_OUTPUT_STREAM;
        }
        try {
            // only the base name is used so the file stays inside the work directory
            outputStream = new FileOutputStream(tmpWorkDirectory + FilenameUtils.getName(filename));
        } catch (FileNotFoundException e) {
            log.error(e.getMessage(), e);
            // Returning null after the notification leaves the upload without a target stream.
            outputStream = null;
            Notification.show(Messages.message("import.error.fileError"), Notification.Type.ERROR_MESSAGE);
        }

        return outputStream;
    }

}
