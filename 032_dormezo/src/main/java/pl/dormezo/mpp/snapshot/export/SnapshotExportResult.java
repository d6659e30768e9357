/*
 * Holds the outcome of an export as one of two values: each factory method sets either the ZIP
 * path or the error message, never both.
 */
package pl.dormezo.mpp.snapshot.export;

import java.nio.file.Path;

/**
 * The exported snapshot ZIP, or the reason the export failed.
 */
public class SnapshotExportResult {

    private final Path snapshotZipPath;

    private final String errorMessage;

    private SnapshotExportResult(Path snapshotZipPath, String errorMessage) {
        this.snapshotZipPath = snapshotZipPath;
        this.errorMessage = errorMessage;
    }

    public static SnapshotExportResult success(Path snapshotZipPath) {
        return new SnapshotExportResult(snapshotZipPath, null);
    }

    public static SnapshotExportResult failure(String errorMessage) {
        return new SnapshotExportResult(null, errorMessage);
    }

    /**
     * Success is judged by the path alone, so success(null) reads as a failure with a null
     * message.
     */
    public boolean isExportSuccessful() {
        return snapshotZipPath != null;
    }

    public Path getSnapshotZipPath() {
        return snapshotZipPath;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
