package org.tordetra.engine.core.context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Context backed by a map of user values. Paths are plain keys, e.g. "policy.age".
 */
public class DefaultContext implements ParamContext {

    private final Map<String, Object> userContext = new LinkedHashMap<>();

    private Object[] levelValues;

    /**
     * Takes key/value pairs, e.g. ("age", 30, "region", "N").
     */
    public DefaultContext(Object... args) {
        if (args != null) {
            if (args.length % 2 != 0) {
                throw new IllegalArgumentException("context needs key/value pairs, got " + args.length + " arguments");
            }
            for (int i = 0; i < args.length; i += 2) {
                with(String.valueOf(args[i]), args[i + 1]);
            }
        }
    }

    public DefaultContext with(String path, Object value) {
        userContext.put(path, value);
        return this;
    }

    /**
     * With overwrite false a value already held under the path is kept.
     */
    public DefaultContext with(String path, Object value, boolean overwrite) {
        if (overwrite || !userContext.containsKey(path)) {
            userContext.put(path, value);
        }
        return this;
    }

    @Override
    public Object get(String path) {
        return userContext.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public Map<String, Object> getUserContext() {
        return userContext;
    }

    @Override
    public Object[] getLevelValues() {
        return levelValues;
    }

    @Override
    public void setLevelValues(Object... levelValues) {
        this.levelValues = levelValues;
    }
}
