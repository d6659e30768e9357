package pl.dormezo.mpp.util.ui.exportimport;

/**
 * Imports an uploaded file (its path in a work directory).
 */
@FunctionalInterface
public interface UploadedFileImporter {

    void startImport(String filePath);
}
