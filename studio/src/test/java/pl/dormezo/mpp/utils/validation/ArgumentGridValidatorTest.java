/*
 * Checks the argument-name rules of ArgumentGridValidator: a blank name, a name that is not an
 * identifier, and a name held by another argument each give their own message, while a name kept
 * by its own argument passes.
 */
package pl.dormezo.mpp.utils.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.validation.BindException;

class ArgumentGridValidatorTest {

    /**
     * Names by argument id, with 0 as ctx and 1 as rate, so id 2 stands for a new argument.
     */
    private final ArgumentGridValidator validator = new ArgumentGridValidator(Map.of(0, "ctx", 1, "rate"));

    @Test
    void anArgumentNameMustBeGivenAnIdentifierAndNotTakenByAnotherArgument() {
        assertEquals("Give a value", error(2, " "));
        assertEquals("Incorrect name", error(2, "2rate"));
        assertEquals("Duplicated", error(2, "ctx"));
        assertEquals(null, error(1, "rate"));
    }

    /**
     * Returns the first error's default message, or null when the name passes.
     */
    private String error(int id, String name) {
        BindException errors = new BindException(name, "name");
        validator.validate(Map.of("argumentId", String.valueOf(id), "argumentName", name), errors);
        return errors.hasErrors() ? errors.getAllErrors().get(0).getDefaultMessage() : null;
    }
}
