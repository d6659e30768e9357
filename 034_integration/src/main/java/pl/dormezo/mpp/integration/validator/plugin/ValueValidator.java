/*
 * Base validator for pushed values, checking the fields common to every Value: region and version
 * must be given together or not at all, and a given profile must exist in DomainProfileService.
 * Subclasses call this validate before adding their own checks, and supports is left to them.
 */
package pl.dormezo.mpp.integration.validator.plugin;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.integration.model.plugin.Value;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;

abstract class ValueValidator implements Validator {

    MessageUtil messageUtil;

    private DomainProfileService profileService;

    ValueValidator(DomainProfileService profileService, MessageUtil messageUtil) {
        this.profileService = profileService;
        this.messageUtil = messageUtil;
    }

    public void validate(Object o, Errors errors) {
        Value value = (Value) o;
        // For example, region set with version null rejects version; the reverse rejects region;
        // both null passes.
        if (value.getRegion() != null && value.getVersion() == null) {
            errors.rejectValue("version", messageUtil.getDefaultMessage("validation.push.value.version.not.null"));
        }

        if (value.getVersion() != null && value.getRegion() == null) {
            errors.rejectValue("region", messageUtil.getDefaultMessage("validation.push.value.region.not.null"));
        }

        if (value.getProfile() != null && !profileService.exists(value.getProfile())) {
            errors.rejectValue("profile", messageUtil.getDefaultMessage("validation.push.value.profile.not.existing"));
        }
    }
}
