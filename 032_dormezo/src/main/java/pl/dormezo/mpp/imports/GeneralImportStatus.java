package pl.dormezo.mpp.imports;

/**
 * Outcome of an import (of one element, one job or a whole snapshot).
 */
public enum GeneralImportStatus {
    OK, WARN, ERROR
}
