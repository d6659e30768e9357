/*
 * Holds the XML validation messages found in an imported domain; DomainImportResult reports a
 * validation error when this list is not empty.
 */
package pl.dormezo.mpp.imports.domain;

import java.util.List;

import pl.dormezo.mpp.imports.XMLValidationMessage;

/**
 * The problems found in an imported domain definition.
 */
public class DomainValidationResult {

    private final List<XMLValidationMessage> validationErrorMessages;

    public DomainValidationResult(List<XMLValidationMessage> validationErrorMessages) {
        // The caller's list is kept as is, so later changes to it show here.
        this.validationErrorMessages = validationErrorMessages;
    }

    public List<XMLValidationMessage> getValidationErrorMessages() {
        return validationErrorMessages;
    }
}
