/*
 * Flat import result of one tag: the builder copies message, status and element code out of the
 * shared ImportElementResultDto and adds the action taken on the tag.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.tag;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.Convertable;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

/**
 * Outcome of one imported tag.
 */
@Getter
@ToString
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TagImportResultDto implements Convertable {
    private final String message;
    private final GeneralImportStatus status;
    private final String elementCode;
    private final String action;

    @Builder
    public TagImportResultDto(final ImportElementResultDto commonResult, final String action) {
        // A null commonResult throws NullPointerException here, so the builder must be given one
        // before build() is called.
        this.message = commonResult.getMessage();
        this.status = commonResult.getStatus();
        this.elementCode = commonResult.getElementCode();
        this.action = action;
    }
}
