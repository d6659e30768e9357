/*
 * Validates an OperationDto from a push message by recording field errors instead of throwing.
 * Type and op must be set, id is required only for DELETE, and value only for CREATE or UPDATE.
 * For a FUNCTION element being created or updated, the value is then handed to
 * FunctionValueValidator under the nested path "value", so its errors land on fields such as
 * value.args.
 */
package pl.dormezo.mpp.integration.validator.plugin;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.integration.model.plugin.OperationDto;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

/**
 * Validator of push message
 */
public class PushDetailsValidator implements Validator {

    private MessageUtil messageUtil;
    /**
     * Used here only to pass on to each FunctionValueValidator that validate creates.
     */
    private DomainProfileService profileService;

    public PushDetailsValidator(DomainProfileService profileService, MessageUtil messageUtil) {
        this.profileService = profileService;
        this.messageUtil = messageUtil;
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return OperationDto.class.equals(aClass);
    }

    @Override
    public void validate(Object o, Errors errors) {

        OperationDto detailsDto = (OperationDto) o;

        if (detailsDto.getType() == null) {
            errors.rejectValue("type", messageUtil.getDefaultMessage("validation.push.details.type.not.null"));
        }

        if (detailsDto.getOp() == null) {
            errors.rejectValue("op", messageUtil.getDefaultMessage("validation.push.details.operation.not.null"));
        }

        // A null op already fails the check above and is not DELETE, so it never also triggers
        // this one.
        if (detailsDto.getId() == null && detailsDto.getOp() == MpOperation.DELETE) {
            errors.rejectValue("id", messageUtil.getDefaultMessage("validation.push.details.id.not.null", new Object[]{MpOperation.DELETE}));
        }

        if (detailsDto.getValue() == null && (detailsDto.getOp() == MpOperation.UPDATE || detailsDto.getOp() == MpOperation.CREATE)) {
            errors.rejectValue(
                    "value",
                    messageUtil.getDefaultMessage(
                            "validation.push.details.value.not.null",
                            new Object[]{MpOperation.UPDATE, MpOperation.CREATE}));
        }

        // a missing value is already rejected above
        if (isFunctionDetails(detailsDto) && detailsDto.getValue() != null) {
            // This prefixes the child's field names with value; popNestedPath must follow so that
            // any later errors are not prefixed too.
            errors.pushNestedPath("value");
            // invokeValidator checks supports first, which matches only the exact FunctionValue
            // class, so a value of any other class throws IllegalArgumentException instead of
            // adding an error.
            ValidationUtils.invokeValidator(
                    new FunctionValueValidator(profileService, messageUtil),
                    detailsDto.getValue(),
                    errors);
            errors.popNestedPath();
        }
    }

    private boolean isFunctionDetails(OperationDto detailsDto) {
        return detailsDto.getType() == MpElementType.FUNCTION &&
                (detailsDto.getOp() == MpOperation.UPDATE || detailsDto.getOp() == MpOperation.CREATE);
    }
}
