/*
 * Per-region import result built with Lombok's builder. Message, status and region code are fixed
 * at build time, while the version and schedule result collections can be set later and are left
 * out of the JSON while null or empty.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import java.util.Collection;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * Outcome of the import of one region, with its versions and their activation dates.
 */
@Getter
@Builder
@ToString
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegionImportResultDto {
    private final String message;
    private final GeneralImportStatus status;
    private final String regionCode;
    @Setter
    private Collection<RegionVersionImportResultDto> regionVersionImportResult;
    @Setter
    private Collection<VersionScheduleImportResultDto> versionScheduleImportResult;
}
