package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * Outcome of the import of one activation date of a region version.
 */
@Getter
@ToString
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class VersionScheduleImportResultDto {
    private final GeneralImportStatus status;
    private final String message;
    private final String version;
}
