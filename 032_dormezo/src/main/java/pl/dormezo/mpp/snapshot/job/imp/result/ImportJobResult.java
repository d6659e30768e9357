package pl.dormezo.mpp.snapshot.job.imp.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.model.UnpublishedChange;

/**
 * Outcome of importing one kind of element: a result per element and the counts over them. The job
 * status is the worst status of its elements (ERROR for a job that failed as a whole).
 */
@Getter
@Setter
@ToString
public class ImportJobResult<T extends ImportResult> {

    private final SnapshotElement element;

    private final List<T> results = new ArrayList<>();

    private final List<UnpublishedChange> unpublishedChanges = new ArrayList<>();

    private String message;

    private Integer skippedCount;

    private Integer deletedCount;

    /**
     * Set when the job could not be done as a whole (e.g. an unreadable file).
     */
    private boolean failed;

    public ImportJobResult(SnapshotElement element) {
        this.element = element;
    }

    public void add(T result) {
        results.add(result);
    }

    public Collection<T> getResults() {
        return results;
    }

    public int getImportCounter() {
        return results.size();
    }

    public int getInvalidCounter() {
        return (int) results.stream().filter(r -> r.getImportStatus() == GeneralImportStatus.ERROR).count();
    }

    public Optional<Integer> getSkippedCounter() {
        return Optional.ofNullable(skippedCount);
    }

    public Optional<Integer> getDeletedCounter() {
        return Optional.ofNullable(deletedCount);
    }

    public GeneralImportStatus getJobStatus() {
        GeneralImportStatus status = failed ? GeneralImportStatus.ERROR : GeneralImportStatus.OK;
        for (T result : results) {
            if (result.getImportStatus().compareTo(status) > 0) {
                status = result.getImportStatus();
            }
        }
        return status;
    }
}
