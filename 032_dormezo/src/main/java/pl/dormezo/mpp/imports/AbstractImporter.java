package pl.dormezo.mpp.imports;

import com.vaadin.ui.UI;

/**
 * An import of an uploaded file: its outcome and the handler told it.
 */
public abstract class AbstractImporter {

    /**
     * Whether the whole file must be valid before anything is imported (GLOBAL) or each part stands alone (FILE).
     */
    public enum ValidationLevel {
        GLOBAL, FILE
    }

    protected final String uploadedFilename;

    protected final ImportResultHandler handler;

    protected final ValidationLevel validationLevel;

    protected final ImportStatus importStatus = new ImportStatus();

    private final UI ownerUi = UI.getCurrent();

    protected AbstractImporter(String uploadedFilename, ImportResultHandler handler, ValidationLevel validationLevel) {
        this.uploadedFilename = uploadedFilename;
        this.handler = handler;
        this.validationLevel = validationLevel;
    }

    public ImportStatus getImportStatus() {
        return importStatus;
    }

    /**
     * Tells the handler the outcome; from a worker thread, under the lock of the screen's UI.
     */
    public void handleResult() {
        if (handler == null) {
            return;
        }
        UI ui = ownerUi != null ? ownerUi : UI.getCurrent();
        if (ui != null && ui.getSession() != null && !ui.getSession().hasLock()) {
            ui.access(() -> handler.handleResult(importStatus));
        } else {
            handler.handleResult(importStatus);
        }
    }
}
