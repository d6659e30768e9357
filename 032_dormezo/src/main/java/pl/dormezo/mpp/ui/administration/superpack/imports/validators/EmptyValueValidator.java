package pl.dormezo.mpp.ui.administration.superpack.imports.validators;

import com.vaadin.v7.data.Validator;

import org.apache.commons.lang3.StringUtils;

/**
 * Walidator
 * sprawdzający czy pole tekstowe nie jest puste.
 *
 */
public final class EmptyValueValidator implements Validator {

    private static final long serialVersionUID = 3946168426184767546L;
    private final String requiredMessage;

    /**
     * Instantiates a new empty value validator.
     *
     * @param requiredMessage the required message
     */
    public EmptyValueValidator(final String requiredMessage) {
        this.requiredMessage = requiredMessage;
    }

    @Override
    public void validate(final Object value) throws InvalidValueException {
        // Null, empty and whitespace-only text all fail with the message given at construction.
        if (value == null || StringUtils.isBlank((String) value)) {
            throw new InvalidValueException(this.requiredMessage);
        }
    }
}
