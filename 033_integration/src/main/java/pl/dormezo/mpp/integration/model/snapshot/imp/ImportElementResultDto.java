/*
 * An immutable result for one imported element, built with Lombok's builder or all-args
 * constructor. Null or empty fields are dropped from JSON.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import pl.dormezo.mpp.imports.GeneralImportStatus;

@Builder
@Getter
@AllArgsConstructor
@JsonInclude(Include.NON_EMPTY)
public class ImportElementResultDto implements Convertable {
    private final GeneralImportStatus status;
    private final String message;
    private final String elementCode;
    private final int elementCount;
}
