/*
 * Immutable, JSON-serialisable result of a domain import. Message and status are copied out of a
 * common element result, and the domain-specific status, validity flag, invalid element count and
 * validation messages are stored beside them. Jackson leaves out null and empty values, so a
 * result without validation messages serialises without that property.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.domain;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Set;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.model.snapshot.imp.Convertable;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;

@Getter
@ToString
@EqualsAndHashCode
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class DomainImportResultDto implements Convertable {
    private final String message;
    private final GeneralImportStatus status;
    private final String domainImportStatus;
    private final boolean valid;
    private final int invalidElementsCount;
    private final Set<String> validationMessages;

    /**
     * Lombok builds the builder from this constructor, so it takes commonResult instead of message
     * and status. commonResult must be non-null because both getters are called on it at once. The
     * other arguments are stored as given.
     */
    @Builder
    public DomainImportResultDto(final ImportElementResultDto commonResult,
                                 final String domainImportStatus,
                                 final boolean valid,
                                 final int invalidElementsCount,
                                 final Set<String> validationMessages) {
        this.message = commonResult.getMessage();
        this.status = commonResult.getStatus();
        this.domainImportStatus = domainImportStatus;
        this.valid = valid;
        this.invalidElementsCount = invalidElementsCount;
        this.validationMessages = validationMessages;
    }
}
