package pl.dormezo.mpp.snapshot.imp;

import java.util.EnumMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Outcome of a snapshot import: a job result for each kind of element imported.
 */
@Getter
@Setter
@ToString
public class SnapshotImportResult {

    private GeneralImportStatus importStatus = GeneralImportStatus.OK;

    private String message;

    private final Map<SnapshotElement, ImportJobResult<? extends ImportResult>> jobResults = new EnumMap<>(SnapshotElement.class);
}
