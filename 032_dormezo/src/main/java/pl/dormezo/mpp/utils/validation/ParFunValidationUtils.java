package pl.dormezo.mpp.utils.validation;

import org.apache.commons.lang3.StringUtils;

/**
 * Rules of the codes of parameters and functions: given, and made of letters, digits, '.', '_' and '-' only.
 */
public final class ParFunValidationUtils {

    private static final String CODE_PATTERN = "[A-Za-z0-9._-]+";

    private ParFunValidationUtils() {
    }

    public static void checkCode(String code) throws ValidationException {
        if (StringUtils.isBlank(code)) {
            throw new ValidationException("common.validation.emptyField");
        }
        if (!code.trim().matches(CODE_PATTERN)) {
            throw new ValidationException("common.incorrectName");
        }
    }
}
