package pl.dormezo.mpp.imports.profile;

import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of a profile's context definition.
 */
public class ContextImportResult extends ImportResult {
}
