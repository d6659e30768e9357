/*
 * Converts one import job result into an ImportJobResultDto: copies the job-level counters, status
 * and message, and maps each per-element result through a converter chosen by the job's
 * SnapshotElement. The converter table is static and immutable, so every instance shares the same
 * converters. A job whose element has no entry in the table fails with IllegalArgumentException
 * before any DTO is returned.
 */
package pl.dormezo.mpp.integration.snapshot;

import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.Convertable;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportJobResultDto;
import pl.dormezo.mpp.integration.snapshot.converter.DomainImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.FunctionImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.ParameterImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.ProfileImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.RegionImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.RegionVersionImportResultConverter;
import pl.dormezo.mpp.integration.snapshot.converter.TagImportResultConverter;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

@Component
public class ImportJobResultConverter implements Function<ImportJobResult<? extends ImportResult>, ImportJobResultDto> {
    /**
     * Only FUNCTION, PARAM, DOMAIN, TAG and PROFILE have entries. The profile converter is built
     * with its nested region and region-version converters, so profile results carry their region
     * trees.
     */
    private static final Map<SnapshotElement, Function<? extends ImportResult, ? extends Convertable>> CONVERTERS = ImmutableMap.of(
            SnapshotElement.FUNCTION, new FunctionImportResultConverter(),
            SnapshotElement.PARAM, new ParameterImportResultConverter(),
            SnapshotElement.DOMAIN, new DomainImportResultConverter(),
            SnapshotElement.TAG, new TagImportResultConverter(),
            SnapshotElement.PROFILE, new ProfileImportResultConverter(new RegionImportResultConverter(new RegionVersionImportResultConverter()))
    );

    @Override
    public ImportJobResultDto apply(ImportJobResult<? extends ImportResult> importJobResult) {
        return convert(importJobResult);
    }

    /**
     * The per-element results are converted first. If no converter exists for the element, the
     * method throws before any counter is copied.
     */
    private ImportJobResultDto convert(ImportJobResult<? extends ImportResult> source) {
        ImportJobResultDto dto = new ImportJobResultDto();
        dto.addImportResults(getJobResultDto(source));
        dto.setTotalElementsCount(source.getImportCounter());
        dto.setInvalidElementsCount(source.getInvalidCounter());
        // Skipped and deleted counters are optional. When either is absent, the matching DTO field
        // keeps its default.
        source.getSkippedCounter().ifPresent(dto::setSkippedElementsCount);
        source.getDeletedCounter().ifPresent(dto::setDeletedElementsCount);
        dto.setElement(source.getElement());
        dto.setJobStatus(source.getJobStatus());
        dto.setMessage(source.getMessage());
        dto.addUnpublishedChanges(source.getUnpublishedChanges());
        return dto;
    }

    /**
     * The type parameter ties the job's result type to the converter that was looked up, so the
     * stream below can map without further casts.
     */
    private <T extends ImportResult> Collection<Convertable> getJobResultDto(ImportJobResult<T> source) {
        // The unchecked cast relies on the table pairing each element with a converter for that
        // element's result type. A result of another type would fail with ClassCastException only
        // when it is mapped.
        Function<T, Convertable> function = (Function<T, Convertable>) CONVERTERS.get(source.getElement());
        if (function == null) {
            // The message embeds the whole source job via its string form, not just the element.
            throw new IllegalArgumentException("Missing function for element: " + source);
        }
        Collection<T> result = source.getResults();
        return convertFunctionImportResults(result, function);
    }

    /**
     * Keeps the source order and produces one DTO per job result. An empty collection yields an
     * empty list.
     */
    private <T extends ImportResult> Collection<Convertable> convertFunctionImportResults(Collection<T> jobResults, Function<T, Convertable> function) {
        return jobResults
                .stream()
                .map(function)
                .collect(Collectors.toList());
    }

}
