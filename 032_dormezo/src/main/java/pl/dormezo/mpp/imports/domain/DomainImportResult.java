package pl.dormezo.mpp.imports.domain;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of the import of a profile's domain: how many rows of each domain table were taken over.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class DomainImportResult extends ImportResult {

    private String domainImportStatus;

    private DomainValidationResult validationResult;

    public boolean isValidationError() {
        return validationResult != null && !validationResult.getValidationErrorMessages().isEmpty();
    }
}
