/*
 * Fills the base importer's comparison state from the parameters currently chosen. Each current
 * extract is stored under its code, and the codes and their count are recorded for the uploaded
 * extract to be checked against.
 */
package pl.dormezo.mpp.ui.mp.parameter.imports;

import java.util.Collection;
import java.util.function.Supplier;

import pl.dormezo.mpp.mp.api.dto.ExtractedData;

/**
 * Compares an uploaded parameter extract with the parameters the listing has chosen.
 */
public class ParameterExtractImporter extends AbstractExtractImporter {

    private final transient Supplier<Collection<ExtractedData>> currentList;

    public ParameterExtractImporter(String uploadedFilename, ExtractImportHandler handler, Supplier<Collection<ExtractedData>> currentList) {
        super(uploadedFilename, handler);
        this.currentList = currentList;
    }

    @Override
    protected void getShaForCurrentList() {
        // The supplier is read only here, so the chosen parameters are taken when the comparison
        // runs, not when the importer is built.
        Collection<ExtractedData> current = currentList.get();
        howManyParameters = current.size();
        for (ExtractedData data : current) {
            // A second extract with the same code replaces the first in currentParameters, while
            // howManyParameters still counts both.
            currentParameters.put(data.getCode(), data);
            allParametersCodes.add(data.getCode());
        }
    }
}
