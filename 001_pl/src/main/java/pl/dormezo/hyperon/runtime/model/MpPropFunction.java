package pl.dormezo.hyperon.runtime.model;

/**
 * Function "prop:path" that reads the context value under path.
 */
public class MpPropFunction extends MpFunction {

    public static final String TYPE = "prop";

    private final String property;

    public MpPropFunction(String name, String property) {
        super(0, 0, name, TYPE, null, 0);
        this.property = property;
    }

    public String getProperty() {
        return property;
    }
}
