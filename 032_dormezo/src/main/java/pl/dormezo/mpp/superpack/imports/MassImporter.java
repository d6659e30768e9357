package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;

import pl.dormezo.mpp.exception.rights.MissingRightsException;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * An import an import window runs: it reads the uploaded file, tells the window its progress and, at the end, its
 * result handler the outcome.
 */
public interface MassImporter {

    void processUploadedFile() throws IOException, InterruptedException, MissingRightsException;

    ImportStatus getImportStatus();

    void setProgressListener(ProgressListener progressListener);

    boolean isDetailProgressActive();

    void setDetailProgressListener(IntegerProgressListener progressListener);

    /**
     * Whether the window shows the outcome of each file before the result handler is told.
     */
    boolean showFinishResults();

    void handleResult();

    /**
     * The message key of the caption of the outcome table's code column.
     */
    String getObjectHeader();
}
