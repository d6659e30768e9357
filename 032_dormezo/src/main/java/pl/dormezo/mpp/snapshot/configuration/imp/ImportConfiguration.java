package pl.dormezo.mpp.snapshot.configuration.imp;

import java.nio.file.Path;

import lombok.Getter;
import lombok.Setter;

/**
 * How a snapshot is imported: from which ZIP, and whether the imported changes are published at
 * once (autocommit) or left in a work session.
 */
@Getter
@Setter
public class ImportConfiguration {

    private final Path snapshotZipPath;

    private boolean autocommitEnabled;

    private ImportConfiguration(Path snapshotZipPath) {
        this.snapshotZipPath = snapshotZipPath;
    }

    /**
     * Imports every kind of element the ZIP holds, without autocommit.
     */
    public static ImportConfiguration createDefaultImportConfiguration(Path snapshotZipPath) {
        return new ImportConfiguration(snapshotZipPath);
    }
}
