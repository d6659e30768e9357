/*
 * Checks that a Date value lies within optional inclusive bounds taken from the property's min and
 * max strings. The bounds are parsed with the property's own format on every call. A null value
 * passes without checks. Each bound is tested separately, min first, so a value that breaks both
 * bounds reports only the min message.
 */
package pl.dormezo.mpp.ui.administration.superpack.imports.validators;

import com.vaadin.v7.data.Validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.administration.superpack.xml.Properties;

/**
 * Walidator dla typu date.
 *
 */
public final class DateValidator implements Validator {

    private final Properties.Property property;
    private static final long serialVersionUID = 1861482414269555375L;

    /**
     * Instantiates a new date validator.
     *
     * @param property the property
     */
    public DateValidator(final Properties.Property property) {
        this.property = property;
    }

    /**
     * A value equal to a bound passes, because only strictly before min or strictly after max
     * fails.
     */
    @Override
    public void validate(final Object value) throws InvalidValueException {
        if (value == null) {
            return;
        }

        if (this.property.getMin() != null) {
            try {
                final Date min = new SimpleDateFormat(this.property.getFormat()).parse(this.property.getMin());
                // The value is cast to Date, so a non-Date input throws ClassCastException rather
                // than InvalidValueException.
                if (((Date) value).before(min)) {
                    throw new InvalidValueException(Messages.message("superpack.validation.date.incorrectMin",
                            this.property.getMin()));
                }
            } catch (final ParseException e) {
                // A bound that does not match the format yields the range message naming that
                // bound and the format, not a min error.
                throw new InvalidValueException(Messages.message("superpack.validation.date.incorrectRange",
                        this.property.getMin(), this.property.getFormat()));
            }

        }
        if (this.property.getMax() != null) {
            try {
                final Date max = new SimpleDateFormat(this.property.getFormat()).parse(this.property.getMax());
                if (((Date) value).after(max)) {
                    throw new InvalidValueException(Messages.message("superpack.validation.date.incorrectMax",
                            this.property.getMax()));
                }
            } catch (final ParseException e) {
                throw new InvalidValueException(Messages.message("superpack.validation.date.incorrectRange",
                        this.property.getMax(), this.property.getFormat()));
            }
        }
    }
}
