/*
 * Immutable pair of an argument type and its text value for one argument of a cascade call.
 */
package pl.dormezo.hyperon.runtime.decoder;

/**
 * Proxy, represents single function parameter
 */
public class CascadeArg {

    private final CascadeArgType type;
    private final String value;

    public CascadeArg(CascadeArgType type, String value) {
        this.type = type;
        this.value = value;
    }

    public CascadeArgType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
