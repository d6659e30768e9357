/*
 * Maps a domain import result to its DTO: the common status and message, the domain import status
 * as text, and, when a validation result exists, the validation messages with their count and a
 * validity flag.
 */
package pl.dormezo.mpp.integration.snapshot.converter;

import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import pl.dormezo.mpp.imports.XMLValidationMessage;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.domain.DomainValidationResult;
import pl.dormezo.mpp.integration.model.snapshot.imp.ImportElementResultDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.domain.DomainImportResultDto;

public class DomainImportResultConverter implements Function<DomainImportResult, DomainImportResultDto> {
    @Override
    public DomainImportResultDto apply(DomainImportResult source) {
        // No element code is set here, unlike the function, parameter and tag converters.
        ImportElementResultDto commonDto = getCommonResult(source);
        // String.valueOf turns a null domain import status into the text "null" rather than
        // leaving the field empty.
        DomainImportResultDto.DomainImportResultDtoBuilder builder = DomainImportResultDto.builder()
                .commonResult(commonDto)
                .domainImportStatus(String.valueOf(source.getDomainImportStatus()));

        DomainValidationResult validationResult = source.getValidationResult();
        // Without a validation result, the invalid count, validity flag and messages are left
        // unset on the builder.
        if (validationResult != null) {
            Set<String> validationErrorFullMessages = getValidationMessages(validationResult);
            // The count is the size of the deduplicated set, so two errors with identical full
            // messages count as one invalid element.
            builder.invalidElementsCount(validationErrorFullMessages.size())
                    .valid(!source.isValidationError())
                    .validationMessages(validationErrorFullMessages);
        }
        return builder.build();
    }

    /**
     * Collects each error's full message into a Set, which drops duplicates and keeps no order.
     */
    private Set<String> getValidationMessages(DomainValidationResult validationResult) {
        return validationResult
                .getValidationErrorMessages()
                .stream()
                .map(XMLValidationMessage::fullMessage)
                .collect(Collectors.toSet());
    }

    private ImportElementResultDto getCommonResult(DomainImportResult source) {
        return ImportElementResultDto.builder()
                .status(source.getImportStatus())
                .message(source.getMessage())
                .build();
    }

}
