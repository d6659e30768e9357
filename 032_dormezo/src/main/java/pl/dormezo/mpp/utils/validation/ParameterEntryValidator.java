package pl.dormezo.mpp.utils.validation;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.exception.MpException;

/**
 * Checks an entry against the levels of its parameter.
 */
public class ParameterEntryValidator {

    private final ParameterDto parameter;

    public ParameterEntryValidator(ParameterDto parameter) {
        this.parameter = parameter;
    }

    public boolean hasCorrectValuesCount(String[] entry) {
        return entry.length == parameter.getLevelCount();
    }

    /**
     * Whether the value fits the type of the level at this position (from 0). An empty value always
     * fits, and so does any value of an input level with a matcher, which holds a pattern (a range,
     * a list) rather than a single value. A level type this validator does not know throws.
     */
    public boolean isValidType(String value, int index) throws MpException {
        ParameterLevelDto level = parameter.getAllLevels().get(index);
        if (value == null || value.isEmpty()
                || level instanceof InputLevelDto && ((InputLevelDto) level).getMatcher() != null) {
            return true;
        }
        String type = level.getType() == null ? "string" : level.getType();
        try {
            switch (type) {
                case "string":
                    return true;
                case "integer":
                    Long.parseLong(value);
                    return true;
                case "number":
                    new BigDecimal(value);
                    return true;
                case "boolean":
                    return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
                case "date":
                    parseWhole(strict("yyyy-MM-dd"), value);
                    return true;
                case "datetime":
                    parseWhole(strict("yyyy-MM-dd HH:mm:ss"), value);
                    return true;
                default:
                    throw new MpException("unknown level type: " + type);
            }
        } catch (NumberFormatException | ParseException e) {
            return false;
        }
    }

    private static void parseWhole(SimpleDateFormat format, String value) throws ParseException {
        ParsePosition position = new ParsePosition(0);
        format.parse(value, position);
        if (position.getIndex() != value.length()) {
            throw new ParseException(value, position.getIndex());
        }
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        return format;
    }
}
