package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;

/**
 * A domain type needs a code (letters, digits, "_", "-", "."); without a kind it is stored as a standard one.
 */
public class DomainTypeValidator extends DomainCodeValidator {

    @Override
    public boolean supports(Class<?> clazz) {
        return DomainTypeDto.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        DomainTypeDto type = (DomainTypeDto) target;
        validateCode(type.getCode(), errors);
    }
}
