/*
 * Maps a region import result to its DTO: message, status and region code, plus two nested lists.
 * Region-version results go through the injected RegionVersionImportResultConverter, and
 * version-schedule results are built inline. Both lists are always set, as empty when the source
 * list is null.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

import pl.dormezo.mpp.imports.profile.region.RegionImportResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.RegionVersionImportResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.profile.VersionScheduleImportResultDto;

public class RegionImportResultConverter implements Function<RegionImportResult, RegionImportResultDto> {

    private final RegionVersionImportResultConverter regionVersionImportResultConverter;

    public RegionImportResultConverter(RegionVersionImportResultConverter regionVersionImportResultConverter) {
        this.regionVersionImportResultConverter = regionVersionImportResultConverter;
    }

    @Override
    public RegionImportResultDto apply(RegionImportResult source) {
        // The builder sets only the scalar fields. The two collections are set on the built DTO
        // afterwards.
        RegionImportResultDto dto = RegionImportResultDto.builder()
                .message(source.getMessage())
                .status(source.getImportStatus())
                .regionCode(source.getRegionCode())
                .build();

        dto.setRegionVersionImportResult(getRegionVersionImportResultsDto(source));
        dto.setVersionScheduleImportResult(getVersionScheduleImportResultsDto(source));

        return dto;
    }

    /**
     * Commons emptyIfNull turns a null source list into an empty one, so the stream never starts
     * on null.
     */
    private Collection<VersionScheduleImportResultDto> getVersionScheduleImportResultsDto(RegionImportResult source) {
        return CollectionUtils.emptyIfNull(source.getVersionScheduleImportResults())
                .stream()
                .map(s -> new VersionScheduleImportResultDto(s.getImportStatus(), s.getMessage(), s.getVersion()))
                .collect(Collectors.toList());
    }

    /**
     * Null-tolerant in the same way as the schedule list, with each entry converted by the
     * injected region-version converter.
     */
    private Collection<RegionVersionImportResultDto> getRegionVersionImportResultsDto(RegionImportResult source) {
        return CollectionUtils
                .emptyIfNull(source.getRegionVersionImportResults())
                .stream()
                .map(regionVersionImportResultConverter)
                .collect(Collectors.toList());
    }
}
