/*
 * Gives the domain validators one shared code check and message lookup: each subclass's validate
 * passes its target's code to validateCode, which records at most one error on the "code" field.
 */
package pl.dormezo.mpp.mp.api.dto.domain.validator;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.dormezo.mpp.ui.Messages;

/**
 * The check of the codes of the parts of the domain: not empty, at most 255 characters, of
 * letters, digits, "_", "-" and ".".
 */
public abstract class DomainCodeValidator implements Validator {

    /**
     * Uses matches, so the whole code must fit; \p{L} and \p{N} accept letters and digits of any
     * script, so "ąb.1" passes and "a b" fails.
     */
    private static final Pattern CODE = Pattern.compile("[\\p{L}\\p{N}_.\\-]+");

    public static boolean isEmptyCode(String code) {
        return StringUtils.isBlank(code);
    }

    public static String getEmptyCodeMsg(String field) {
        return message("domainDefinition.validation.emptyCode", field);
    }

    protected void validateCode(String code, Errors errors) {
        // Blank covers null, "" and whitespace-only codes, so the length and pattern checks below
        // never see null.
        if (isEmptyCode(code)) {
            errors.rejectValue("code", "domainDefinition.validation.emptyCode", getEmptyCodeMsg("code"));
        } else if (code.length() > 255 || !CODE.matcher(code).matches()) {
            errors.rejectValue("code", "domainDefinition.validation.badCode", message("domainDefinition.validation.badCode", code));
        }
    }

    protected static String message(String key, Object... args) {
        return Messages.message(key, args);
    }
}
