package pl.dormezo.hyperon.runtime.core;

/**
 * Context layered over a parent: values set here hide the parent's, and paths missing here are
 * read from the parent. A nested context found here that lacks the rest of a path ends the
 * lookup, so the parent's value under the same path does not leak through.
 */
public class AdhocContext extends HyperonContext {

    private final HyperonContext parent;

    public AdhocContext() {
        this(null);
    }

    public AdhocContext(HyperonContext parent) {
        this.parent = parent;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        if (value == SKIP_PARENT) {
            return null;
        }
        if (value == null && parent != null) {
            return parent.get(path);
        }
        return value;
    }

    @Override
    protected Object getNull() {
        return SKIP_PARENT;
    }

    public HyperonContext getParent() {
        return parent;
    }
}
