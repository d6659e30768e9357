package pl.dormezo.mpp.utils.validation;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;

import pl.dormezo.mpp.utils.Messages;

/**
 * Checks the name proposed for a function argument (map "argumentId", "argumentName"): given, a Java identifier,
 * and not the name of another argument of the function (the map of argument ids to names).
 */
public class ArgumentGridValidator {

    private static final String ARGUMENT_ID = "argumentId";
    private static final String ARGUMENT_NAME = "argumentName";

    private final Map<Integer, String> argumentNames;

    public ArgumentGridValidator(Map<Integer, String> argumentNames) {
        this.argumentNames = argumentNames;
    }

    public void validate(Map<String, String> argument, Errors errors) {
        String name = argument.get(ARGUMENT_NAME);
        Integer id = Integer.valueOf(argument.get(ARGUMENT_ID));
        if (StringUtils.isBlank(name)) {
            errors.reject("empty", Messages.message("common.validation.emptyField"));
        } else if (!isIdentifier(name)) {
            errors.reject("incorrect", Messages.message("common.incorrectName"));
        } else if (argumentNames.entrySet().stream().anyMatch(e -> !e.getKey().equals(id) && name.equals(e.getValue()))) {
            errors.reject("duplicate", Messages.message("common.duplicated"));
        }
    }

    private static boolean isIdentifier(String name) {
        if (!Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        return name.chars().skip(1).allMatch(Character::isJavaIdentifierPart);
    }
}
