/*
 * Validates a FunctionValue carried in a push operation: it first runs the region, version and
 * profile checks shared through ValueValidator, then rejects a null type, code or body and a null
 * or empty args list. Each failure is recorded against its own field rather than thrown, so one
 * call can report several errors. PushDetailsValidator builds it only for function create and
 * update operations.
 */
package pl.dormezo.mpp.integration.validator.plugin;

import org.springframework.validation.Errors;

import pl.dormezo.mpp.integration.model.plugin.FunctionValue;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

class FunctionValueValidator extends ValueValidator {

    FunctionValueValidator(DomainProfileService profileService, MessageUtil messageUtil) {
        super(profileService, messageUtil);
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return FunctionValue.class.equals(aClass);
    }

    @Override
    public void validate(Object o, Errors errors) {
        // The base checks run first, so their errors come before the function-specific ones.
        super.validate(o, errors);
        FunctionValue value = (FunctionValue) o;
        if (value.getType() == null) {
            errors.rejectValue("type",
                    messageUtil.getDefaultMessage("validation.push.function.value.type.not.null"));
        }
        if (value.getCode() == null) {
            errors.rejectValue("code",
                    messageUtil.getDefaultMessage("validation.push.function.value.code.not.null"));
        }
        if (value.getArgs() == null) {
            errors.rejectValue("args",
                    messageUtil.getDefaultMessage("validation.push.function.value.args.not.null"));
        } else if (value.getArgs().size() == 0) {
            errors.rejectValue("args",
                    messageUtil.getDefaultMessage("validation.push.function.value.no.args"));
        }
        if (value.getBody() == null) {
            errors.rejectValue("body",
                    messageUtil.getDefaultMessage("validation.push.function.value.body.not.null"));
        }
    }
}
