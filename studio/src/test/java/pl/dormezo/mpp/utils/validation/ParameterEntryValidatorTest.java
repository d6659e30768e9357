/*
 * Checks ParameterEntryValidator against a parameter with two input levels and two output levels.
 * A row of values must give one value per level. Each value is checked against the type of the
 * level at the same index, inputs first and then outputs, and a level type the validator does not
 * know raises MpException instead of returning false.
 */
package pl.dormezo.mpp.utils.validation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.exception.MpException;

class ParameterEntryValidatorTest {

    private final ParameterDto parameter = new ParameterDto();

    /**
     * Index 0 is an integer age, index 1 a number amount with a between/ie matcher, index 2 a date
     * and index 3 a colour, four values in all.
     */
    ParameterEntryValidatorTest() {
        parameter.getInputLevels().add(level(new InputLevelDto(), "age", "integer"));
        InputLevelDto range = level(new InputLevelDto(), "amount", "number");
        range.setMatcher("between/ie");
        parameter.getInputLevels().add(range);
        parameter.getOutputLevels().add(level(new OutputLevelDto(), "from", "date"));
        parameter.getOutputLevels().add(level(new OutputLevelDto(), "what", "colour"));
    }

    @Test
    void valuesMustFitTheirLevelType() throws MpException {
        ParameterEntryValidator validator = new ParameterEntryValidator(parameter);
        assertTrue(validator.hasCorrectValuesCount(new String[]{"1", "2", "3", "4"}));
        assertFalse(validator.hasCorrectValuesCount(new String[]{"1", "2"}));
        assertTrue(validator.isValidType("42", 0));
        assertFalse(validator.isValidType("4.2", 0));
        // With the range matcher, 100-200 is accepted for a number level.
        assertTrue(validator.isValidType("100-200", 1));
        // A date must be a real calendar day with no time part, so 2023-02-29 fails, while an
        // empty value passes.
        assertTrue(validator.isValidType("2024-02-29", 2));
        assertFalse(validator.isValidType("2023-02-29", 2));
        assertFalse(validator.isValidType("2024-02-29 10:00", 2));
        assertTrue(validator.isValidType("", 2));
        assertThrows(MpException.class, () -> validator.isValidType("red", 3));
    }

    private static <T extends pl.dormezo.mpp.mp.api.dto.ParameterLevelDto> T level(T level, String code, String type) {
        level.setCode(code);
        level.setType(type);
        return level;
    }
}
