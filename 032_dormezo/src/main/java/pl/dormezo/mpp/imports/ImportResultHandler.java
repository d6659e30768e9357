package pl.dormezo.mpp.imports;

/**
 * Told the outcome of an import.
 */
@FunctionalInterface
public interface ImportResultHandler {

    void handleResult(ImportStatus status);
}
