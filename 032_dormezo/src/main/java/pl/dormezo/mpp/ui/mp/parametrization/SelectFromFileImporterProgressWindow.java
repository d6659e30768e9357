/*
 * Progress window for choosing listing rows from an uploaded list of codes. For each upload it
 * builds a SelectFromFileImporter for that file with the given handler.
 */
package pl.dormezo.mpp.ui.mp.parametrization;

import pl.dormezo.mpp.imports.SelectImportResultHandler;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.exportimport.AbstractFileImporterProgressWindow;

/**
 * Uploads a list of codes to choose the listed elements of those codes.
 */
public class SelectFromFileImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient, so it is not serialized with the window.
     */
    private final transient SelectImportResultHandler handler;

    public SelectFromFileImporterProgressWindow(SelectImportResultHandler handler) {
        super(Messages.message("parametrization.common.filters.selectFromFile"));
        this.handler = handler;
    }

    @Override
    protected MassImporter initMassImporter() {
        // uploadedFilename comes from the base window.
        return new SelectFromFileImporter(uploadedFilename, handler);
    }
}
