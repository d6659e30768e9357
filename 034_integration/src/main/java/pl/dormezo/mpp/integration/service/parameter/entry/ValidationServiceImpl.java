/*
 * Builds a fresh HyperonApiResult for each check and merges them with add, so one call reports
 * every problem it finds instead of stopping at the first. Entries are checked row by row for
 * value count and value types using a ParameterEntryValidator. Identifiers are compared field by
 * field with the parameter's code, profile, region and version. Level codes are looked up in the
 * parameter. Message texts come from MessageUtil by key, with the offending values passed as
 * arguments.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.integration.model.objects.HyperonVersionIdentifier;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.exception.MpException;
import pl.dormezo.mpp.utils.validation.ParameterEntryValidator;

public class ValidationServiceImpl implements ValidationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidationServiceImpl.class);

    /**
     * Source of the error texts, looked up by key.
     */
    private MessageUtil messages;

    public ValidationServiceImpl(MessageUtil messages) {
        this.messages = messages;
    }

    /**
     * checks the number of levels in the entry and their type
     */
    @Override
    public HyperonApiResult validateParameterEntries(ParameterDto parameter, Collection<String[]> entries) {
        // The entries check runs before the parameter check, so when both are missing only the
        // no-entries message is returned. Either case returns at once without checking any row.
        if (entries == null || entries.isEmpty()) {
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.no.entries.given"));
        }
        if (parameter == null) {
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.no.parameter.to.validate"));
        }
        HyperonApiResult validationResult = new HyperonApiResult();
        // Errors from every row are merged, so a bad row does not stop the remaining rows from
        // being checked.
        for (String[] entry : entries) {
            validationResult.add(validateParameterEntry(parameter, entry));
        }
        return validationResult;
    }

    private HyperonApiResult validateParameterEntry(ParameterDto parameter, String[] entry) {
        // The guard skips building the array text when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("validating entry:{} for parameterId:{}",
                    Arrays.toString(entry), parameter.getId());
        }
        HyperonApiResult validatorResult = new HyperonApiResult();
        // A new validator is built from the parameter for each row.
        ParameterEntryValidator entryValidator = new ParameterEntryValidator(parameter);
        // Both checks always run, so a single row can yield a count error and type errors
        // together.
        validatorResult.add(validateEntryLevelCount(entryValidator, parameter.getLevelCount(), entry));
        validatorResult.add(validateEntryLevelTypes(entryValidator, parameter.getAllLevels(), entry));
        return validatorResult;
    }

    private HyperonApiResult validateEntryLevelCount(ParameterEntryValidator entryValidator, int levelCount, String[] entry) {
        HyperonApiResult validationResult = new HyperonApiResult();
        // The validator decides whether the count is right; levelCount only feeds the message. If
        // the row [a, b, c] is rejected for a two-level parameter, the message names 3 values
        // against 2 levels.
        boolean correctValuesNumber = entryValidator.hasCorrectValuesCount(entry);
        if (!correctValuesNumber) {
            int entryLength = entry.length;
            LOGGER.debug("incorrect number of values was given, {} instead of {}", entryLength, levelCount);
            validationResult.addErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.values.number",
                    Arrays.toString(entry), entry.length, levelCount));
        }
        return validationResult;
    }

    private HyperonApiResult validateEntryLevelTypes(ParameterEntryValidator entryValidator, List<ParameterLevelDto> parameterLevels, String[] entry) {
        HyperonApiResult validationResult = new HyperonApiResult();
        // The loop walks the values actually given that have a level, so a short entry has only its prefix
        // type-checked. The count check reports the missing or extra values.
        for (int i = 0; i < Math.min(entry.length, parameterLevels.size()); i++) {
            // The level type is read only for the log and the message text; the check itself goes
            // through the validator by index.
            String levelType = parameterLevels.get(i).getType();
            String value = entry[i];
            // An MpException from the validator is reported exactly like a false result, as an
            // incorrect value type at that index, and the loop then moves on to the next value.
            try {
                if (!entryValidator.isValidType(entry[i], i)) {
                    LOGGER.debug("incorrect value type for value:{}, index:{}, level's type:{}",
                            value, i, levelType);
                    validationResult.addErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.value.type",
                            Arrays.toString(entry), value, i, levelType));
                }
            }catch (MpException ex){
                LOGGER.debug("incorrect value type for value:{}, index:{}, level's type:{}",
                        value, i, levelType);
                validationResult.addErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.value.type",
                        Arrays.toString(entry), value, i, levelType));
            }
        }
        return validationResult;
    }

    @Override
    public HyperonApiResult validateParameterIdentifier(ParameterDto parameter, ParameterIdentifier parameterIdentifier) {
        HyperonApiResult validationResult = new HyperonApiResult();
        // The code is always compared, but the profile, region and version are compared only when
        // the request names a version.
        validationResult.add(validateParameterCode(parameterIdentifier.getCode(), parameter.getCode()));
        if (parameterIdentifier.getVersion() != null) {
            validationResult.add(validateVersion(parameter, parameterIdentifier.getVersion()));
        }
        return validationResult;
    }

    private HyperonApiResult validateParameterCode(String parameterIdentifierCode, String parameterCode) {
        // StringUtils.equals is null-safe: two nulls match, while a single null does not.
        return StringUtils.equals(parameterIdentifierCode, parameterCode) ? new HyperonApiResult() :
                new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.parameter.code.not.matching",
                        parameterIdentifierCode, parameterCode));
    }

    private HyperonApiResult validateVersion(ParameterDto parameter, HyperonVersionIdentifier versionIdentifier) {
        // Without a region nothing else is compared, and only the null-region message is returned.
        if (parameter.getRegion() == null)
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.parameter.null.region"));
        HyperonApiResult validationResult = new HyperonApiResult();
        // Profile, region and version are each compared, and every mismatch adds its own message.
        validationResult.add(validateProfile(versionIdentifier.getProfile(), parameter.getRegion().getProfileCode()));
        validationResult.add(validateRegion(versionIdentifier.getRegion(), parameter.getRegion().getCode()));
        // The request names the version by its number, as the parameter's region version has it.
        validationResult.add(validateVersionId(versionIdentifier.getVersion(), parameter.getRegionVersion().getNumber()));
        return validationResult;
    }

    private HyperonApiResult validateProfile(String profile, String parameterProfile) {
        return StringUtils.equals(parameterProfile, profile) ? new HyperonApiResult() :
                new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.parameter.profile.not.matching",
                        profile, parameterProfile));
    }

    private HyperonApiResult validateRegion(String region, String parameterRegion) {
        return StringUtils.equals(parameterRegion, region) ? new HyperonApiResult() :
                new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.parameter.region.not.matching",
                        region, parameterRegion));
    }

    private HyperonApiResult validateVersionId(String version, String parameterVersion) {
        return StringUtils.equals(parameterVersion, version) ? new HyperonApiResult() :
                new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.parameter.version.not.matching",
                        version, parameterVersion));
    }

    @Override
    public HyperonApiResult validateEntryLevelCodes(ParameterDto parameterDto, Set<String> levelCodes) {
        HyperonApiResult result = new HyperonApiResult();
        for (String levelCode : levelCodes){
            // getLevelNo returns null for a code the parameter lacks. Each unknown code adds one
            // message, and an empty set gives a result with no errors.
            if (parameterDto.getLevelNo(levelCode) == null){
                result.addErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.level.code",
                        parameterDto.getCode(), levelCode));
            }
        }
        return result;
    }
}
