package pl.dormezo.mpp.mp.api.dto.domain.validator;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;

/**
 * A domain type needs a code (letters, digits, "_", "-", ".") and a kind.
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
        if (type.getTypeNature() == null) {
            errors.rejectValue("typeNature", "domainDefinition.validation.typeNature", message("domainDefinition.validation.typeNature"));
        }
    }
}
