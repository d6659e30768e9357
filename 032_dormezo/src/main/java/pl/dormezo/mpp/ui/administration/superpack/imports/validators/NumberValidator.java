/*
 * Checks that a numeric string lies within optional inclusive bounds from the property's min and
 * max, comparing as BigDecimal so scale does not matter. Null or blank input passes. The value is
 * parsed separately for each configured bound, so when neither bound is set it is never parsed and
 * any text passes.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.validators;

import com.vaadin.v7.data.Validator;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;

/**
 * Walidator dla typu number.
 *
 */
public final class NumberValidator implements Validator {

    private final Properties.Property property;
    private static final long serialVersionUID = -196270947403957633L;

    /**
     * Instantiates a new number validator.
     *
     * @param property the property
     */
    public NumberValidator(final Properties.Property property) {
        this.property = property;
    }

    @Override
    public void validate(final Object value) throws InvalidValueException {
        if (value == null || StringUtils.isBlank((CharSequence) value)) {
            return;
        }
        // Example: min "10" and value "9.5" give 9.5 compareTo 10 = -1, so the min message is
        // thrown, while value "10.0" compares as 0 and passes.
        if (this.property.getMin() != null) {
            final BigDecimal min = parseValue(value, "superpack.validation.number.incorrectMin",
                    this.property.getMin());
            final BigDecimal minProperty = new BigDecimal(this.property.getMin());
            if (min.compareTo(minProperty) < 0) {
                throw new InvalidValueException(Messages.message("superpack.validation.number.incorrectMin",
                        this.property.getMin()));
            }
        }
        if (this.property.getMax() != null) {
            final BigDecimal max = parseValue(value, "superpack.validation.number.incorrectMax",
                    this.property.getMax());
            final BigDecimal maxProperty = new BigDecimal(this.property.getMax());
            if (max.compareTo(maxProperty) > 0) {
                throw new InvalidValueException(Messages.message("superpack.validation.number.incorrectMax",
                        this.property.getMax()));
            }
        }
    }

    /**
     * Unparseable text is reported with the message key and bound of whichever check was running,
     * e.g. the max message when only max is set.
     */
    private static BigDecimal parseValue(final Object value, final String key, final String bound) {
        try {
            return new BigDecimal((String) value);
        } catch (final NumberFormatException e) {
            throw new InvalidValueException(Messages.message(key, bound));
        }
    }
}
