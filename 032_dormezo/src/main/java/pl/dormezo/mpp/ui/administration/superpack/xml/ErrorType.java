package pl.dormezo.mpp.ui.administration.superpack.xml;

/**
 * What an import of a superpack does when a step fails: stop, or go on with the next step.
 */
public enum ErrorType {
    STOP("stop"), CONTINUE("continue");

    private final String value;

    ErrorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    public static ErrorType fromValue(String value) {
        for (ErrorType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
