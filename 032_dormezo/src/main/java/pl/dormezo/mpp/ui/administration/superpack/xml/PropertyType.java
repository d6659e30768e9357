/*
 * Lists the three property types, each with the lower-case text that stands for it in a
 * definition.
 */
package pl.dormezo.mpp.ui.administration.superpack.xml;

/**
 * The type of a property of a superpack.
 */
public enum PropertyType {
    STRING("string"), NUMBER("number"), DATE("date");

    private final String value;

    PropertyType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively: "date" gives DATE, while "Date" or null throws
     * IllegalArgumentException.
     */
    public static PropertyType fromValue(String value) {
        for (PropertyType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
