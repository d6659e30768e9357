/*
 * Result of one profile's import. The common message, status and element code are copied from an
 * ImportElementResultDto when the object is built. The region results and the context result are
 * attached afterwards through their setters, the only mutable fields.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.Convertable;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Outcome of the import of one profile, with its regions and its context definition.
 */
@Getter
@ToString
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ProfileImportResultDto implements Convertable {
    private final String message;
    private final GeneralImportStatus status;
    private final String elementCode;
    private final String action;
    /**
     * Null until set; under NON_EMPTY a null or empty list is left out of the JSON, so a profile
     * without region results shows no such key.
     */
    @Setter
    private List<RegionImportResultDto> regionImportResult;
    @Setter
    private ContextImportResultDto contextImportResult;

    @Builder
    public ProfileImportResultDto(final ImportElementResultDto commonResult, final String action) {
        this.message = commonResult.getMessage();
        this.status = commonResult.getStatus();
        this.elementCode = commonResult.getElementCode();
        this.action = action;
    }
}
