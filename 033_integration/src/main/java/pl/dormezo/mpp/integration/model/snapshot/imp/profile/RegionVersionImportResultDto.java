/*
 * Immutable import result for one region version, made only through its builder; it carries the
 * version label with its status and message, and empty fields are dropped from the JSON.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * Outcome of the import of one region version.
 */
@Getter
@Builder
@ToString
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RegionVersionImportResultDto {
    private final String message;
    private final GeneralImportStatus status;
    private final String version;
}
