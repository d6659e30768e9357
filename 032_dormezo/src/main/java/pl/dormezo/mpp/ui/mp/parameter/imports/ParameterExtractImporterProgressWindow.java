/*
 * Progress window for comparing an uploaded parameter extract. For the uploaded file it builds a
 * ParameterExtractImporter and hands it the result handler and the supplier of current extracts
 * unchanged.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import java.util.Collection;
import java.util.function.Supplier;

import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.superpack.imports.MassImporter;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.util.ui.exportimport.AbstractFileImporterProgressWindow;

/**
 * Uploads a parameter extract (.xlsx) and compares it with the chosen parameters; the handler shows
 * the outcome.
 */
public class ParameterExtractImporterProgressWindow extends AbstractFileImporterProgressWindow {

    private static final long serialVersionUID = 1L;

    /**
     * Marked transient, so it is not serialized with the window.
     */
    private final transient ExtractImportHandler handler;

    /**
     * Passed on unevaluated, so the chosen parameters are computed only when the importer asks for
     * them.
     */
    private final transient Supplier<Collection<ExtractedData>> currentList;

    public ParameterExtractImporterProgressWindow(ExtractImportHandler handler, Supplier<Collection<ExtractedData>> currentList) {
        super(Messages.message("parametrization.parameters.extract.compare.title"));
        this.handler = handler;
        this.currentList = currentList;
    }

    @Override
    protected MassImporter initMassImporter() {
        // uploadedFilename comes from the base window; a fresh importer is built on each call.
        return new ParameterExtractImporter(uploadedFilename, handler, currentList);
    }
}
