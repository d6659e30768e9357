package pl.dormezo.hyperon.runtime.rhino;

/**
 * The "util" object of functions.
 */
public final class RhinoUtil {

    public static final RhinoUtil INSTANCE = new RhinoUtil();

    private RhinoUtil() {
    }

    /**
     * The value, or the fallback when the value is null.
     */
    public Object nvl(Object value, Object fallback) {
        Object plain = RhinoType.plain(value);
        return plain != null ? value : fallback;
    }

    public boolean isNull(Object value) {
        return RhinoType.plain(value) == null;
    }
}
