/*
 * Result row for one parameter's import, written to JSON by Jackson with null or empty fields left
 * out. The builder takes the shared ImportElementResultDto and copies its message, status and
 * element code into flat fields, next to the parameter's region, profile, version and path.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.parameter;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.Convertable;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Outcome of one imported parameter.
 */
@Getter
@ToString
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ParameterImportResultDto implements Convertable {
    private final String message;
    private final GeneralImportStatus status;
    private final String elementCode;
    private final String regionCode;
    private final String profileCode;
    private final String version;
    private final String path;

    @Builder
    public ParameterImportResultDto(final ImportElementResultDto commonResult,
                                    final String regionCode,
                                    final String profileCode,
                                    final String version,
                                    final String path) {
        // commonResult must not be null, since each of the first three fields is read from it; a
        // null throws NullPointerException when build() is called.
        this.message = commonResult.getMessage();
        this.status = commonResult.getStatus();
        this.elementCode = commonResult.getElementCode();
        this.regionCode = regionCode;
        this.profileCode = profileCode;
        this.version = version;
        this.path = path;
    }
}
