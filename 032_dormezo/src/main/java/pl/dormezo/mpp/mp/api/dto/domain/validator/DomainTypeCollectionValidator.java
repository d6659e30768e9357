/*
 * Checks a collection's code and its element type. Both checks always run, so one call can record
 * two field errors.
 */
package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;

/**
 * A collection needs a code and the type of its elements.
 */
public class DomainTypeCollectionValidator extends DomainCodeValidator {

    @Override
    public boolean supports(Class<?> clazz) {
        return DomainTypeCollectionDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        DomainTypeCollectionDto collection = (DomainTypeCollectionDto) target;
        validateCode(collection.getCode(), errors);
        // Only a missing type is rejected; which type was chosen is not checked.
        if (collection.getCollectionType() == null) {
            errors.rejectValue("collectionType", "domainDefinition.validation.collectionType",
                    message("domainDefinition.validation.collectionType"));
        }
    }
}
