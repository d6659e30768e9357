/*
 * Import windows for the domain. The nested window builds, for each import, a DefinitionImporter
 * with the uploaded file name, the result handler and the service. The importer accepts only names
 * ending in ".xml", passes the stream to the service and records the outcome as one file status;
 * zip entries go through the same path. Progress callbacks are ignored, as a single file is
 * imported.
 */
package pl.dormezo.mpp.ui.domain.view.imports;

import java.io.IOException;
import java.io.InputStream;

import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.util.ui.exportimport.AbstractFileImporterProgressWindow;

/**
 * Import windows of the domain.
 */
public abstract class DomainImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 1L;

    protected DomainImporterProgressWindow(String title) {
        super(title);
    }

    /**
     * Reads a domain model (XML written by the model's export) into the user's profile.
     */
    public static class DomainDefinitionImporterProgressWindow extends DomainImporterProgressWindow {

        private static final long serialVersionUID = 1L;

        /**
         * Both fields are transient, so they are not serialized with the window.
         */
        private final transient DomainExpImpService service;

        private final transient ImportResultHandler handler;

        public DomainDefinitionImporterProgressWindow(DomainExpImpService service, ImportResultHandler handler) {
            super(pl.dormezo.mpp.ui.Messages.message("domainDefinition.import.title"));
            this.service = service;
            this.handler = handler;
        }

        @Override
        protected MassImporter initMassImporter() {
            // A new importer on each call, using the upload's current file name.
            return new DefinitionImporter(uploadedFilename, handler, service);
        }
    }

    /**
     * Checks the file name, then imports it with GLOBAL validation and records one status per
     * file.
     */
    static class DefinitionImporter extends AbstractMassImporter implements MassImporter {

        private final transient DomainExpImpService service;

        DefinitionImporter(String uploadedFilename, ImportResultHandler handler, DomainExpImpService service) {
            super(uploadedFilename, handler, ValidationLevel.GLOBAL);
            this.service = service;
        }

        @Override
        protected boolean incorrectFileFormat(InputStream stream, String filename) {
            // The check is on the name only and ignores case: "model.XML" passes and "model.zip"
            // is rejected.
            if (!filename.toLowerCase().endsWith(".xml")) {
                importStatus.addFileStatus(new FileImportStatus(filename, "not an .xml file", false, FileImportStatus.Phase.VALIDATION,
                        FileImportStatus.Status.ERROR));
                // true marks the file as rejected; the error status above is its explanation.
                return true;
            }
            return false;
        }

        @Override
        protected void importAction(InputStream stream, String fileName) throws IOException {
            try {
                // The service returns how many types it read; 12 gives the message "12 types".
                int types = service.importDefinition(stream);
                importStatus.addFileStatus(new FileImportStatus(fileName, types + " types", true, FileImportStatus.Phase.IMPORT,
                        FileImportStatus.Status.OK));
            } catch (RuntimeException | IOException e) {
                // Runtime and IO failures become an error status carrying the exception's message
                // instead of being thrown.
                importStatus.addFileStatus(new FileImportStatus(fileName, e.getMessage(), false, FileImportStatus.Phase.IMPORT,
                        FileImportStatus.Status.ERROR));
            }
        }

        @Override
        protected void importActionZipEntry(InputStream stream, String fileName) throws IOException {
            // Zip entries are imported exactly like a single uploaded file.
            importAction(stream, fileName);
        }

        @Override
        protected void updateStatusDuringValidation(int activeFile, int howManyEntries, String filename) {
            // one file
        }

        @Override
        public ImportStatus getImportStatus() {
            return importStatus;
        }

        @Override
        public void setProgressListener(ProgressListener progressListener) {
            // one file
        }

        @Override
        public boolean isDetailProgressActive() {
            // No detail progress is given, which fits the empty listener setter below.
            return false;
        }

        @Override
        public void setDetailProgressListener(IntegerProgressListener progressListener) {
            // one file
        }

        @Override
        public boolean showFinishResults() {
            // Results are shown when the import finishes.
            return true;
        }

        @Override
        public String getObjectHeader() {
            // A message key for the header of the object column.
            return "common.column.code";
        }
    }
}
