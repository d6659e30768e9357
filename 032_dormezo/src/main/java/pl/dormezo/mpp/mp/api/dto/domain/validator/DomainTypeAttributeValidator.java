/*
 * Checks only a type attribute's code; its default value, group and order are not validated here.
 */
package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;

/**
 * A type attribute needs a code.
 */
public class DomainTypeAttributeValidator extends DomainCodeValidator {

    @Override
    public boolean supports(Class<?> clazz) {
        return DomainTypeAttributeDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        // The cast assumes the caller checked supports first; a target of another class would
        // throw ClassCastException.
        validateCode(((DomainTypeAttributeDto) target).getCode(), errors);
    }
}
