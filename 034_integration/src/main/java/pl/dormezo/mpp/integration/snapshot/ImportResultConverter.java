/*
 * Converts a whole snapshot import result into its DTO by copying the message and import status
 * and converting each per-element job result with the shared ImportJobResultConverter. The job
 * results stay keyed by the same SnapshotElement.
 */
package pl.dormezo.mpp.integration.snapshot;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.integration.model.snapshot.imp.ImportJobResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

@Component
public class ImportResultConverter implements Function<SnapshotImportResult, SnapshotImportResultDto> {

    private final ImportJobResultConverter jobConverter;

    @Autowired
    public ImportResultConverter(ImportJobResultConverter jobConverter) {
        this.jobConverter = jobConverter;
    }

    @Override
    public SnapshotImportResultDto apply(SnapshotImportResult result) {
        return convert(result);
    }

    private SnapshotImportResultDto convert(SnapshotImportResult source) {
        SnapshotImportResultDto dto = new SnapshotImportResultDto();
        dto.setMessage(source.getMessage());
        dto.setImportStatus(source.getImportStatus());
        dto.setJobResults(convertJobResults(source));
        return dto;
    }

    /**
     * Keys come straight from the source map, so they are unique and toMap cannot hit a duplicate.
     * Any job whose element lacks a converter makes the whole conversion throw.
     */
    private Map<SnapshotElement, ImportJobResultDto> convertJobResults(SnapshotImportResult source) {
        return source
                .getJobResults()
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, v -> jobConverter.apply(v.getValue())));

    }

}
