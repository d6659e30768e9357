/*
 * Lets Spring validation check an element, or any subclass of it, by its code alone through the
 * shared check.
 */
package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;

/**
 * An element needs a code.
 */
public class DomainElementValidator extends DomainCodeValidator {

    @Override
    public boolean supports(Class<?> clazz) {
        // isAssignableFrom also accepts subclasses, so DomainReferenceDto targets are checked here
        // too.
        return DomainElementBasicDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        validateCode(((DomainElementBasicDto) target).getCode(), errors);
    }
}
